/*
 * An empty model class that declares no fields or methods.
 */
package com.aldano.sdk.model;

public class NJShareInfo {
}
