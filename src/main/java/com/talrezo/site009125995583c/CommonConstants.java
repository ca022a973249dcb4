/*
 * Holds the value that the umeng_flag string resource must equal for analytics calls to run.
 */
package com.talrezo.site009125995583c;

public class CommonConstants {

	public final static String UMENG_OPEN = "open";

}
