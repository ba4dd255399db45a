package com.alsarel.printer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part, not the app's: the phone's storage documents provider on Robolectric, which has none. A plain
 * documents provider at the phone's storage authority over a folder of this machine (-Dstart.documents=DIR; by
 * default target/documents), whose files and folders are its documents ("primary:" and the path in the folder). The
 * system's document pickers answer from it (answer), and the app lists, creates, writes, reads and deletes files
 * through it, as DocumentFile and the content resolver do on a phone.
 */
public class Documents extends DocumentsProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT = "primary";
    private static File folder;

    /** Gives the host the provider over the folder (null: target/documents). */
    public static void install(String dir) {
        folder = new File(dir != null ? dir : "target/documents").getAbsoluteFile();
        folder.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(Documents.class).create(info);
    }

    /** The file that a path in the folder names (such as "Backup" or "Backup/a.zip"). */
    public static File file(String path) {
        return new File(folder, path);
    }

    /**
     * The system picker's answer when the user picks the path: for ACTION_OPEN_DOCUMENT_TREE the folder (made if
     * missing) as a tree, else the file as a document, granted to the app as the picker's flags ask.
     */
    public static Intent answer(Intent picker, String path) {
        String id = ROOT + ":" + path;
        Uri uri;
        if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.getAction())) {
            file(path).mkdirs();
            uri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, id);
        } else {
            uri = DocumentsContract.buildDocumentUri(AUTHORITY, id);
        }
        return new Intent().setData(uri).addFlags(picker.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
    }

    private static File toFile(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(ROOT + ":")) throw new FileNotFoundException(documentId);
        return file(documentId.substring(ROOT.length() + 1));
    }

    private static String toId(File file) {
        String path = folder.toPath().relativize(file.toPath()).toString();
        return ROOT + ":" + path.replace(File.separatorChar, '/');
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    private static void addRow(MatrixCursor cursor, File file) {
        int flags = file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE;
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, toId(file));
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_MIME_TYPE, mimeType(file));
        row.add(Document.COLUMN_SIZE, file.length());
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(Document.COLUMN_FLAGS, flags | Document.FLAG_SUPPORTS_DELETE);
    }

    private static String[] documentColumns(String[] projection) {
        return projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{Root.COLUMN_ROOT_ID,
                Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        cursor.newRow().add(Root.COLUMN_ROOT_ID, ROOT).add(Root.COLUMN_DOCUMENT_ID, ROOT + ":")
                .add(Root.COLUMN_TITLE, "Phone").add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        File file = toFile(documentId);
        if (!file.exists()) throw new FileNotFoundException(documentId);
        MatrixCursor cursor = new MatrixCursor(documentColumns(projection));
        addRow(cursor, file);
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(documentColumns(projection));
        File[] files = toFile(parentDocumentId).listFiles();
        for (File file : files != null ? files : new File[0]) {
            addRow(cursor, file);
        }
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId.endsWith(":") ? parentDocumentId : parentDocumentId + "/");
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(toFile(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    /** A new file (or folder) in the folder. */
    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        File file = new File(toFile(parentDocumentId), displayName);
        try {
            if (Document.MIME_TYPE_DIR.equals(mimeType) ? !file.mkdirs() : !file.createNewFile()) {
                throw new FileNotFoundException("can't create " + file);
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return toId(file);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        if (!toFile(documentId).delete()) throw new FileNotFoundException(documentId);
    }

    /** Robolectric's resolver asks a provider in the form before O, which a phone's resolver hands on as a query Bundle. */
    @Implements(DocumentsProvider.class)
    public static class ShadowQuery {
        @RealObject
        private DocumentsProvider provider;

        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
        }
    }
}
