/*
 * Compresses a byte array in zlib format with java.util.zip's Deflater, writing into an in-memory
 * buffer and rethrowing any failure as AlgorithmException.
 */
package com.printer.psdk.algorithm.common.data.impls;

import com.printer.psdk.algorithm.common.data.SmartCompressAlgorithm;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

public class ZCDataCompressor implements SmartCompressAlgorithm {
    @Override
    public byte[] compress(byte[] in) throws AlgorithmException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DeflaterOutputStream stream = new DeflaterOutputStream(outputStream);
        try {
            stream.write(in);
            stream.flush();
            // Closing finishes the deflate stream and writes its trailer, so the buffer is read
            // only after this.
            stream.close();
        } catch (Exception e) {
            throw new AlgorithmException(e.getMessage(), e);
        }
        return outputStream.toByteArray();
    }
}
