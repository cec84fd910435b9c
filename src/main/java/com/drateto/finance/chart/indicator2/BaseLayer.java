/*
 * Abstract layer base whose class initialization calls MessageProperties.getMessages() once, and
 * whose text-size and line-count setters do nothing.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.Layer;
import com.drateto.finance.chart.config.MessageProperties;

public abstract class BaseLayer implements Layer {
   static {
      MessageProperties.getMessages();
   }

   @Override
   public void setDiagramTextSize(int size) {
   }

   public void setLineCount(int count) {
   }
}
