/*
 * Stand-in for the UC game SDK (a sign-in and billing service that no registry serves here):
 * only the members the channel adapter calls.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
