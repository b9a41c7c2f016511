/*
 * Wraps a local Binder in the proxy under test and checks the text and image list it reads back,
 * along with the return of each reply parcel to the pool. The binder answers transaction 2 with a
 * string and transaction 3 with a typed list of x00 images.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributionInfoProxyTest {

    /**
     * The reply parcel from the latest transaction, kept so the test can check that
     * Parcel.obtain() hands it back after recycling.
     */
    private Parcel reply;

    @Test
    public void readsTextAndImagesAndRecyclesReplies() {
        List<x00> images = Arrays.asList(new x00("https://a/1.png", 1.0), new x00("https://a/2.png", 2.5));
        o00 info = new o00(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws unless the data carries this exact interface token.
                data.enforceInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
                reply.writeNoException();
                // Any other code gets only the no-exception header.
                if (code == 2) {
                    reply.writeString("Ad by Example");
                } else if (code == 3) {
                    reply.writeTypedList(images);
                }
                AttributionInfoProxyTest.this.reply = reply;
                return true;
            }
        });
        assertEquals("Ad by Example", info.zzb());
        // A recycled reply goes back to the pool last, after the data parcel, so it comes out first.
        assertSame(reply, Parcel.obtain());
        // Compared by value, since x00.equals matches the uri and the scale.
        assertEquals(images, info.a());
        assertSame(reply, Parcel.obtain());
    }
}
