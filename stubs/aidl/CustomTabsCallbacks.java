// Stand-in for the custom tabs callback binder interface (AIDL generated code): the events a
// custom tabs service reports back to the app that opened a session.
package aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface CustomTabsCallbacks extends IInterface
{
    String DESCRIPTOR = "aidl.CustomTabsCallbacks";

    void onNavigationEvent(int navigationEvent, Bundle extras) throws RemoteException;

    void onExtraCallback(String callbackName, Bundle args) throws RemoteException;

    void onMessageChannelReady(Bundle extras) throws RemoteException;

    void onPostMessage(String message, Bundle extras) throws RemoteException;

    void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) throws RemoteException;

    /**
     * The app's side of the callback: a local binder, whose methods are called directly and so
     * throw nothing checked.
     */
    abstract class CustomTabsCallback extends Binder implements CustomTabsCallbacks
    {
        public CustomTabsCallback() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public abstract void onNavigationEvent(int navigationEvent, Bundle extras);

        @Override
        public abstract void onExtraCallback(String callbackName, Bundle args);

        @Override
        public abstract void onMessageChannelReady(Bundle extras);

        @Override
        public abstract void onPostMessage(String message, Bundle extras);

        @Override
        public abstract void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras);
    }
}
