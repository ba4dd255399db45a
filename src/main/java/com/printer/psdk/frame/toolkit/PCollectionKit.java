package com.printer.psdk.frame.toolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PCollectionKit {

    @Deprecated
    public static <T> List<List<T>> parts2(final Collection<T> src, final int parts) {
        if (src == null || src.isEmpty()) {
            return Collections.emptyList();
        }

        if (parts <= 0) {
            throw new IllegalArgumentException("The parts length must > 0");
        }

        // When there are no more elements than parts, the result is a single list holding
        // everything.
        if (src.size() <= parts) {
            return new ArrayList<List<T>>() {{
                add(new ArrayList<>(src));
            }};
        }

        final List<List<T>> result = new ArrayList<>();

        List<T> each = new ArrayList<>();
        final int index = src.size() / parts;
        for (T t : src) {
            each.add(t);
            if (each.size() == index) {
                result.add(each);
                // once all parts exist, the remaining elements go into the last part
                if (result.size() < parts) {
                    each = new ArrayList<>();
                }
            }
        }

        return result;
    }

    /**
     * Elegant collection split method, according to the given maximum length split
     *
     * <p>example:
     *
     * <pre>
     * {@code PCollectionKit.split(Arrays.asList(1,2,3,4,5), 2)}
     * </pre>
     *
     * <p>Results:
     *
     * <pre>
     *     [[1,2],[3,4],[5]]
     * </pre>
     *
     * <pre>
     * {@code PCollectionKit.split(Arrays.asList(1,2,3), 3)}
     * </pre>
     *
     * <p>Results:
     *
     * <pre>
     *     [[1,2,3]]
     * </pre>
     *
     * @param source  The collection to be split
     * @param maxSize The maximum limit of the result value need to be assigned
     * @param <T>     The generic type of the collection elements
     * @return Return the collection result after splitting
     */
    public static <T> List<List<T>> split(final Collection<T> source, final int maxSize) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }

        if (maxSize <= 0) {
            throw new IllegalArgumentException("Chunk size must > 0");
        }

        // Ceiling division: 5 items with maxSize 2 gives 3 chunks.
        final int resultSize = (source.size() + maxSize - 1) / maxSize;

        final List<List<T>> result = new ArrayList<>(resultSize);

        List<T> chunk = new ArrayList<>(maxSize);

        for (T item : source) {
            chunk.add(item);

            if (chunk.size() == maxSize) {
                result.add(chunk);
                chunk = new ArrayList<>(maxSize);
            }
        }

        // The final short chunk is added only when it is non-empty, so no empty list ever appears
        // in the result.
        if (!chunk.isEmpty()) {
            result.add(chunk);
        }

        return result;
    }

    @Deprecated
    public static <T> List<List<T>> split2(Collection<T> variableNumber, int size) {
        if (variableNumber == null || variableNumber.isEmpty()) {
            return Collections.emptyList();
        }

        if (size <= 0) {
            throw new IllegalArgumentException("The size must > 0");
        }

        final List<List<T>> result = new ArrayList<>();

        List<T> each = new ArrayList<>();
        for (T t : variableNumber) {
            each.add(t);
            if (size == each.size()) {
                result.add(each);
                each = new ArrayList<>();
            }
        }

        if (each.size() != 0) {
            result.add(each);
        }

        return result;
    }

    /**
     * Specially used for splitting the byte array, if the array size is not more than {@code maxSize},
     * a list with a single copy of the array will be returned
     *
     * @param source  source byte array
     * @param maxSize Maximum split limit
     * @return list element
     */
    public static List<byte[]> splitBytes(byte[] source, int maxSize) {
        if (source == null || source.length == 0) {
            return Collections.emptyList();
        }

        if (maxSize <= 0) {
            throw new IllegalArgumentException("The part size must > 0");
        }

        final int length = source.length;

        // Full parts plus one remainder part. With a length of 10 and maxSize 4, that gives parts
        // of 4, 4 and 2 bytes.
        final int partCount = length / maxSize;
        final int extraBytes = (length % maxSize) > 0 ? 1 : 0;

        final List<byte[]> result = new ArrayList<>(partCount + extraBytes);

        for (int i = 0; i < partCount; i++) {
            // Every part is a fresh copy, so changing a part never touches the source array.
            final byte[] part = new byte[maxSize];
            System.arraycopy(source, i * maxSize, part, 0, maxSize);
            result.add(part);
        }

        if (extraBytes > 0) {
            final byte[] last = new byte[length % maxSize];
            System.arraycopy(source, partCount * maxSize, last, 0, last.length);
            result.add(last);
        }

        return result;
    }

    /**
     * Divide the list into {@code parts} parts evenly, the extra elements are put into the first lists, one each
     *
     * @param source 源集合
     * @param parts  需要分割的份数
     * @param <T>    泛型
     * @return 返回分割后的元素列表
     */
    @SuppressWarnings({"CollectionWithoutInitialCapacity", "CollectionWithoutInitialCapacity"})
    public static <T> List<List<T>> splitParts(Collection<T> source, int parts) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }

        if (parts <= 0) {
            throw new IllegalArgumentException("The parts must > 0");
        }

        final int size = source.size();

        // When there are no more elements than parts, one list is returned instead of parts
        // single-element lists.
        if (size <= parts) {
            final List<List<T>> item = new ArrayList<>(1);
            item.add(new ArrayList<>(source));
            return item;
        }

        final List<List<T>> result = new ArrayList<>(parts);

        // The first size%parts chunks get one extra element: 7 items in 3 parts gives sizes 3, 2,
        // 2.
        final int baseSize = size / parts;
        final int extra = size % parts;

        final Iterator<T> iterator = source.iterator();

        for (int i = 0; i < parts; i++) {
            final int currentSize = baseSize + (i < extra ? 1 : 0);
            final List<T> chunk = new ArrayList<>(currentSize);
            for (int j = 0; j < currentSize && iterator.hasNext(); ++j) {
                chunk.add(iterator.next());
            }
            result.add(chunk);
        }
        return result;
    }
}
