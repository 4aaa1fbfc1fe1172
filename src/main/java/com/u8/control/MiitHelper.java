/*
 * Asks the MSA device-ID SDK for identifiers and passes only the OAID to the AppIdsUpdater given
 * at construction. getDeviceIds starts the SDK with this object as its listener. When OnSupport
 * arrives, a non-null supplier's OAID is forwarded; a null supplier or listener means no call is
 * made.
 */
package com.u8.control;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过MSA SDK获取OAID
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater _listener;

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null || _listener == null) {
            return;
        }
        _listener.OnIdsAvalid(supplier.getOAID());
    }
}
