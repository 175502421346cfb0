/*
 * Minimal result callback: success with no data, or failure with a readable reason.
 */
package com.dravero.Api;

public interface IDefaultNoReturnHandler {
    public void onSuccess();

    public void onFailure(String errorReason);
}
