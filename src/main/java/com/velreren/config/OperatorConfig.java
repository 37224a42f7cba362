/*
 * Integer codes for an unknown operator and three named operators, plus short string codes for the
 * three named ones.
 */
package com.velreren.config;

public class OperatorConfig {
	public static final int OPERATOR_UNKNOWN = 0x00;
	public static final int OPERATOR_YIDONG  = 0x01;
	public static final int OPERATOR_LIANTONG= 0x02;
	public static final int OPERATOR_DIANXIN = 0x03;
	
	public static final String OPERATOR_YIDONG_STR   = "yd";
	public static final String OPERATOR_LIANTONG_STR = "lt";
	public static final String OPERATOR_DIANXIN_STR  = "dx";
}
