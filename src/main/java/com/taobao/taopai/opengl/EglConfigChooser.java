/*
 * Picks an EGL config by running every added criterion over the display's configs, dropping any
 * config a criterion rejects and ranking the rest. Each surviving config becomes a row of scores,
 * in the order the criteria were added, followed by its config index. Earlier criteria therefore
 * outrank later ones when the rows are sorted. All attribute reads go through one shared
 * one-element buffer, so calls on one chooser must not overlap.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final
class EglConfigChooser
{
    /**
     * Labels for attributeIds, matched by index; both arrays must keep the same length because the
     * loop below indexes them together.
     */
    private static
    final String[] attributeNames = {
            "NATIVE_VISUAL_TYPE",
            "CONFIG_ID",
            "CONFIG_CAVEAT",
            "SAMPLES",
            "BUFFER_SIZE",
            "COLOR_BUFFER_TYPE",
            "RED_SIZE",
            "GREEN_SIZE",
            "BLUE_SIZE",
            "RECORDABLE_ANDROID",
    };

    private static
    final int[] attributeIds = {
            EGL14.EGL_NATIVE_VISUAL_TYPE,
            EGL14.EGL_CONFIG_ID,
            EGL14.EGL_CONFIG_CAVEAT,
            EGL14.EGL_SAMPLES,
            EGL14.EGL_BUFFER_SIZE,
            EGL14.EGL_COLOR_BUFFER_TYPE,
            EGL14.EGL_RED_SIZE,
            EGL14.EGL_GREEN_SIZE,
            EGL14.EGL_BLUE_SIZE,
            EGLExt.EGL_RECORDABLE_ANDROID,
    };

    /**
     * Index j of this list fills score slot j of each row, which sets its sort priority.
     */
    private final ArrayList<ConfigCriterion> criteria = new ArrayList<ConfigCriterion>();
    private final int[] valueBuffer = new int[1]; // just use one as buffer

    public
    EGLConfig chooseConfig(EGLDisplay display) throws Exception
    {
        // At most 128 configs are fetched; any beyond that are never considered.
        final EGLConfig[] all = new EGLConfig[128];

        if (!EGL14.eglGetConfigs(display, all, 0, all.length, valueBuffer, 0))
        {
            throw new EGLException();
        }

        // eglGetConfigs wrote the number of configs actually returned into the buffer.
        final int totalConfigs = valueBuffer[0];
        final int numCriteria = criteria.size();
        ArrayList<int[]> scored = new ArrayList<int[]>();

        for (int i = 0; i < totalConfigs; ++i)
        {
            // the scores, followed by the config index
            final int[] scoredConfig = new int[numCriteria + 1];
            scoredConfig[numCriteria] = i;

            boolean allCriteriaMet = true;
            for (int j = 0; j < numCriteria; ++j)
            {
                final ConfigCriterion criterion = criteria.get(j);
                final int score = criterion.evaluate(display, all[i]);

                // One rejection ends scoring for this config, and its partly filled row is
                // discarded.
                if (Integer.MIN_VALUE == score)
                {
                    allCriteriaMet = false;
                    break;
                }
                else
                {
                    scoredConfig[j] = score;
                }
            }
            if (allCriteriaMet)
            {
                scored.add(scoredConfig);
            }
        }

        if (scored.isEmpty())
        {
            throw new Exception("no matching config found");
        }

        // Collections.sort is stable, so rows with equal scores keep the display's order; with no
        // criteria at all, the first config wins.
        Collections.sort(scored, new ConfigComparator());

        scored.size();
        for (int[] row: scored)
        {
            // The last element of each row is the index into all.
            final EGLConfig cfg = all[row[row.length - 1]];

            // Observe attributes
            for (int i = 0; i < attributeIds.length; ++i)
            {
                if (!EGL14.eglGetConfigAttrib(display, cfg, attributeIds[i], valueBuffer, 0))
                {
                    Objects.toString(cfg);
                    EGL14.eglGetError();
                }
                else
                {
                    final int value = valueBuffer[0];
                }

                final String name = attributeNames[i];
            }
        }

        // return the top chosen
        int[] best = scored.get(0);

        // After the descending sort, row 0 holds the best scores.
        return all[best[best.length - 1]];
    }

//==================================================================
// Configuration
//==================================================================

    public
    void addAtLeast(int attribute, int threshold)
    {
        criteria.add(new AtLeastCriterion(this, attribute, threshold));
    }

    public
    void addEquals(int attribute, int expected)
    {
        criteria.add(new EqualsCriterion(this, attribute, expected));
    }

    public
    void addMask(int attribute, int mask)
    {
        criteria.add(new MaskCriterion(this, attribute, mask));
    }

    public
    void addMinimize(int attribute)
    {
        criteria.add(new MinimizeCriterion(this, attribute));
    }

    public
    interface ConfigCriterion
    {
        /**
         * return higher scores better than the lower ones.
         * this value will be used in sorting,
         * so, never return the Integer.MIN_VALUE, which means the fact
         * of not passing the evaluation.
         */
        int evaluate(EGLDisplay display, EGLConfig config);
    }

    /**
     * Criteria pass their chooser so that its valueBuffer is used; the result is valid only until
     * the next query on that chooser.
     */
    static
    int getConfigAttrib(EglConfigChooser chooser, EGLDisplay display, EGLConfig config, int attribute, int defaultValue)
    {
        // On failure the attribute reads as defaultValue, and eglGetError is called to clear the
        // pending EGL error.
        if (!EGL14.eglGetConfigAttrib(display, config, attribute, chooser.valueBuffer, 0))
        {
            Objects.toString(config);
            EGL14.eglGetError();
            return defaultValue;
        }
        else
        {
            return chooser.valueBuffer[0];
        }
    }
}
