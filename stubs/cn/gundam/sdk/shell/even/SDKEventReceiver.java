/*
 * Stand-in for the UC game SDK (a sign-in and billing service that no registry serves here):
 * only the members the channel adapter calls.
 */
package cn.gundam.sdk.shell.even;

/**
 * Registered with UCGameSdk; its @Subscribe methods receive the SDK's answers.
 */
public abstract class SDKEventReceiver {
}
