/*
 * Reply model listing strategy conditions, each with its condition id and a list of option-index
 * and parameter-id pairs.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class SKSStrategyParamACK
{
	public ArrayList<SKSConditionOption> itemList;

	public static class SKSConditionOption
	{
		public int conditionId;

		public ArrayList<SKSConditionParam> subList;

		public static class SKSConditionParam
		{
			public int optionIndex;

			public int paramID;
		}
	}

}
