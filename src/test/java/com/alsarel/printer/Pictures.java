package com.alsarel.printer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, not the app's: the phone's gallery on Robolectric. A media provider at MediaStore's authority
 * that lists the pictures of a folder (-Dstart.pictures=DIR; by default a few plain pictures written for the run)
 * as MediaStore's images, opens them by their uri, and keeps the pictures that the app saves to the gallery.
 */
public class Pictures extends ContentProvider {

    private static final List<File> FILES = new ArrayList<>();

    /** Gives the host the pictures of the folder, or of a folder of plain pictures when dir is null. */
    public static void install(String dir) throws IOException {
        FILES.clear();
        File folder = dir != null ? new File(dir) : plainPictures();
        File[] files = folder.listFiles((d, name) -> mimeType(name) != null);
        if (files != null) {
            Arrays.sort(files);
            FILES.addAll(Arrays.asList(files));
        }
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    private static File plainPictures() throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        folder.mkdirs();
        int[] colors = {Color.RED, Color.rgb(0, 150, 0), Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "picture" + (i + 1) + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return folder;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".webp")) return "image/webp";
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The pictures, newest first, with the columns the pickers read; one row when the uri (or a thumbnail's image_id) names a picture. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        long only = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        // The thumbnails' table (Glide asks it for a picture's thumbnail by its image_id): a picture is its own thumbnail.
        if (uri.getPathSegments().contains("thumbnails") && selectionArgs != null && selectionArgs.length == 1 && selectionArgs[0].matches("\\d+")) {
            only = Long.parseLong(selectionArgs[0]);
        }
        for (int i = FILES.size() - 1; i >= 0; i--) {
            if (only >= 0 && only != i + 1) continue;
            File file = FILES.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case MediaStore.MediaColumns._ID: row[c] = i + 1L; break;
                    case MediaStore.MediaColumns.DATA: row[c] = file.getAbsolutePath(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[c] = mimeType(file.getName()); break;
                    case MediaStore.MediaColumns.SIZE: row[c] = file.length(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = file.getName(); break;
                    case MediaStore.MediaColumns.DATE_MODIFIED: row[c] = file.lastModified() / 1000; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    /** A picture saved to the gallery joins the list (the file that its DATA names). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String data = values != null ? values.getAsString(MediaStore.MediaColumns.DATA) : null;
        if (data == null) return null;
        FILES.add(new File(data));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= FILES.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(FILES.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
