/*
 * Tracks which byte ranges of one cached resource exist, as a position-ordered list of fragments.
 * Each fragment covers [mStart, mLimit), and data is downloaded up to mEnd. findFragment finds the
 * fragment that holds a requested position and passes it to splitFragment. splitFragment rewrites
 * the list so the caller gets a fragment limited to about 2 MB near that position. serialize
 * writes each fragment's start and end in list order.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.util.LinkedList;
import java.util.List;

public class SpanMeta {

  public String mKey;
  public int mFileSize;
  public int mValidSize;

  public int mVersionCode = 1;

  public SpanMetaStatus mStatus;
  public long mLastStamp;

    /**
     * Kept in ascending order because each split inserts its pieces at the replaced fragment's
     * index.
     */
    public List<SpanFragment> mFragemntArray = new LinkedList<>();

    public final SpanFragment findFragment(int position){
      try {
          SpanFragment fragmentResult = null;
          int size = mFragemntArray.size();

          // An empty list is replaced by one fresh fragment, which then goes through the same
          // split as a found fragment.
          if (size == 0) {
              mFragemntArray = new LinkedList<SpanFragment>();
              SpanFragment fragment = new SpanFragment();
              mFragemntArray.add(fragment);
              fragmentResult = mFragemntArray.get(0);
          } else {
              for (int i = 0; i < mFragemntArray.size(); ++i) {
                  SpanFragment fragment = mFragemntArray.get(i);
                  // Intervals are half-open, so a position equal to mLimit belongs to the next
                  // fragment.
                  if (position >= fragment.mStart && position < fragment.mLimit) {
                      fragmentResult = fragment;
                      break;
                  }
              }
          }

        // No fragment covers the position, for example when it lies past the last mLimit, so the
        // list is left unchanged.
        if(fragmentResult == null){
            return null;
        }

        return splitFragment(fragmentResult, position);

      } catch (Exception e){
          e.toString();
      }
        return null;
    }


    private SpanFragment splitFragment(SpanFragment checkFragment, int position ){
        SpanFragment ret = null;

        if( position < checkFragment.mStart || position >= checkFragment.mLimit){
            return null;
        }

        // position lies within 64 MB after the downloaded part of the fragment
        if( position < checkFragment.mEnd + 67108864){
            int index = mFragemntArray.indexOf(checkFragment);
            try {
                // more than 3 MB left: split off a 2 MB block after the downloaded part
                if (checkFragment.mLimit - checkFragment.mEnd > 3145728) {
                    SpanFragment frontFragment = new SpanFragment();
                    frontFragment.mStart = checkFragment.mStart;
                    frontFragment.mEnd = checkFragment.mEnd;
                    frontFragment.mLimit = checkFragment.mEnd + 2097152;

                    SpanFragment backFragment = new SpanFragment();
                    backFragment.mStart = checkFragment.mEnd + 2097152;
                    backFragment.mEnd = checkFragment.mEnd + 2097152;
                    backFragment.mLimit = checkFragment.mLimit;

                    // Both pieces go in at the same index, back first, so front ends up before
                    // back. The old fragment then sits after them and is removed.
                    mFragemntArray.add(index, backFragment);
                    mFragemntArray.add(index, frontFragment);
                    mFragemntArray.remove(checkFragment);

                    ret = frontFragment;
                }else{
                    ret = checkFragment;
                }
            } catch(Exception e){
                e.toString();
            }
        }else{
            // Example: start 0, end 0, limit 200 MB, position 100 MB gives front [0, 0, 100 MB],
            // back [100 MB, 100 MB, 102 MB] and sept [102 MB, 102 MB, 200 MB], and back is
            // returned.
            int index = mFragemntArray.indexOf(checkFragment);

            SpanFragment frontFragment = new SpanFragment();
            frontFragment.mStart = checkFragment.mStart;
            // Capping mEnd at the position keeps the front piece's downloaded mark within its new
            // limit.
            frontFragment.mEnd = Math.min(checkFragment.mEnd, position);
            frontFragment.mLimit = position;

            SpanFragment backFragment = new SpanFragment();
            backFragment.mStart = position;
            backFragment.mEnd = position;

            if(checkFragment.mLimit - position > 2097152){
                backFragment.mLimit = position + 2097152;

                SpanFragment sept = new SpanFragment();
                sept.mStart = backFragment.mLimit;
                sept.mEnd = backFragment.mLimit;
                sept.mLimit = checkFragment.mLimit;

                mFragemntArray.add(index, sept);
            }else{
                backFragment.mLimit = checkFragment.mLimit;
            }

            mFragemntArray.add(index, backFragment);
            mFragemntArray.add(index, frontFragment);
            mFragemntArray.remove(checkFragment);

            ret = backFragment;
        }

        return ret;
    }

    public final String serialize() {
        // An empty list gives an empty string. Otherwise the result is comma-joined start,end
        // pairs, such as "0,1048576,3145728,3145728", and mLimit is not written.
        if (mFragemntArray.size() == 0) return "";

        StringBuilder sb = new StringBuilder();
        SpanFragment fragment = mFragemntArray.get(0);
        sb.append(new StringBuffer().append(fragment.mStart).append(",").append(fragment.mEnd).toString());

        for (int i = 1; i < mFragemntArray.size(); ++i) {
            sb.append(",");
            SpanFragment frag = mFragemntArray.get(i);
            sb.append(new StringBuffer().append(frag.mStart).append(",").append(frag.mEnd).toString());
        }

        return sb.toString();
    }

}
