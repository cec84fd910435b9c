/*
 * Empty subclass of MFGCMIntentService; all behaviour comes from the base class.
 */
package com.solnelio.stockgod;

import com.drateto.api.MFGCMIntentService;

public class GCMIntentService extends MFGCMIntentService {
}
