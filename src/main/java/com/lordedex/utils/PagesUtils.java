/*
 * Helpers for lists of raw resource ids: looking up ids for numbered names, copying an int array
 * into a list, and turning a list back into an array with consecutive repeats dropped.
 */
package com.lordedex.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagesUtils {

    public static ArrayList<Integer> getPages(Context context, String varName, int fromNum, int toNum) {
        // Get list of raw resource ids
        ArrayList<Integer> pageIds = new ArrayList<>();
        String packageName = context.getPackageName();
        // Both ends are included, so varName page with 1 and 3 looks up page1, page2 and page3; a
        // name with no raw resource adds 0.
        for (int i = fromNum; i <= toNum; i++) {
            int pageId = context.getResources().getIdentifier(varName + i, "raw", packageName);
            pageIds.add(pageId);
        }
        return pageIds;
    }

    public static void addArrayToList(int[] arr, List<Integer> list) {
        for (int i : arr) {
            list.add(i);
        }
    }

    /**
     * Removes repeats from the given list itself, so the list must be mutable; [1,1,2,1] becomes
     * [1,2,1].
     */
    public static int[] listToArray(List<Integer> list) {
        Iterator<Integer> iterator = list.iterator();
        Integer prev = Integer.MIN_VALUE;
        // filter consecutive duplicates:
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (prev.equals(next)) {
                iterator.remove();
            }
            prev = next;
        }
        // convert to array:
        int[] res = new int[list.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = list.get(i);
        }
        return res;
    }
}
