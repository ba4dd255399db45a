package com.galnotra.android.edit.ui.utils;

import com.galnotra.android.edit.ui.utils.Constant.PrintElementType;
import com.galnotra.android.edit.ui.utils.Constant.PrintSubElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类名：CommonSubElementFinder
 * 说明：计算传入元素 集合的subElementList的交集
 */
public class CommonSubElementFinder {

    /**
     * 找出多个元素共通拥有的属性（subElement）
     *
     * @param viewTypesList 元素类型Code列表
     * @return 共通属性集合
     */
    public static Set<PrintSubElement> findCommonSubElements(List<Integer> viewTypesList) {
        if (viewTypesList == null || viewTypesList.isEmpty()) {
            return Collections.emptySet();
        }

        // 统计每个属性所属的元素类型
        Map<PrintSubElement, Set<Integer>> elementSubElementMap = new HashMap<>();

        for (Integer viewTypes : viewTypesList) {
            // Each code is expected to map to a known type; getSubElements() is called on the
            // result without a null check.
            PrintElementType printElementType = PrintElementType.fromCode((viewTypes));
            PrintSubElement[] subElements = printElementType.getSubElements();

            if (subElements == null || subElements.length == 0) {
                continue;
            }

            for (PrintSubElement subElement : subElements) {
                Set<Integer> typeSet = elementSubElementMap.get(subElement);

                if (typeSet == null) {
                    typeSet = new HashSet<>();
                    elementSubElementMap.put(subElement, typeSet);
                }

                // 不要重复添加相同的元素类型
                typeSet.add(viewTypes);
            }
        }

        Set<PrintSubElement> set = new HashSet<>();
        for (Map.Entry<PrintSubElement, Set<Integer>> entry : elementSubElementMap.entrySet()) {
            // Duplicate codes in the input are counted once, so a list like [A, A] yields the
            // sub-elements of A.
            if (entry.getValue().size() == new HashSet<>(viewTypesList).size()) {
                set.add(entry.getKey());
            }
        }

        // A single type that yields nothing here falls back to its own sub-elements; that array
        // may be null, since null is only skipped earlier.
        if (set.isEmpty() && viewTypesList.size() == 1) {
            PrintElementType printElementType = PrintElementType.fromCode((viewTypesList.get(0)));
            set.addAll(Arrays.asList(printElementType.getSubElements()));
        }

        return set;
    }
}
