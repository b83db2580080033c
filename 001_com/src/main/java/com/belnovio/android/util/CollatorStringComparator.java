package com.belnovio.android.util;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

//使用Collator的compare(Object o1, Object o2)方法对英文、数字、汉字按先后顺序排序 
final class CollatorStringComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // Compares lower-cased strings with the default-locale collator; null or empty strings
        // sort before all others and equal to each other.
        if (!TextUtils.isEmpty((String)o1) && !TextUtils.isEmpty((String)o2))
            return Collator.getInstance(Locale.getDefault()).compare(((String)o1).toLowerCase(), ((String)o2).toLowerCase());
        else
            return (TextUtils.isEmpty((String)o1) ? 0 : 1) - (TextUtils.isEmpty((String)o2) ? 0 : 1);
    }

}
