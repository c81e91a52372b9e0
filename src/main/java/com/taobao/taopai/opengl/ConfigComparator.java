/*
 * Orders score rows best first: the first differing score decides and the higher one wins, and the
 * last slot, the config index, is never compared.
 */
package com.taobao.taopai.opengl;

import java.util.Comparator;

final
class ConfigComparator implements Comparator<int[]>
{
    @Override
    public int compare(int[] lhs, int[] rhs)
    {
        int diff = 0;
        for (int i = 0; i < lhs.length - 1; ++i)
        {
            if (lhs[i] != rhs[i])
            {
                diff = rhs[i] - lhs[i];
                break;
            }
        }
        return diff;
    }
}
