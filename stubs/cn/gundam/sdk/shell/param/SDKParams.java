/*
 * Stand-in for the UC game SDK (a sign-in and billing service that no registry serves here):
 * only the members the channel adapter calls.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
