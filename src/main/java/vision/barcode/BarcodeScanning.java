/*
 * Returns ML Kit BarcodeScanner clients by looking up the u3007O component in the shared
 * MlKitContext. The no-argument form uses its zza; the options form uses zzb.
 */
package vision.barcode;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.internal.u3007O;

public class BarcodeScanning {

    @NonNull
    public static BarcodeScanner getClient() {
        return MlKitContext.getInstance().get(u3007O.class).zza();
    }

    @NonNull
    public static BarcodeScanner getClient(@NonNull ScannerOptions options) {
        // A null options argument fails here with this message and never reaches zzb.
        Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.");
        return MlKitContext.getInstance().get(u3007O.class).zzb(options);
    }
}
