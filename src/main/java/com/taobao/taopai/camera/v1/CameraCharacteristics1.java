/*
 * Holds one legacy camera's capabilities and current defaults as CameraMetadata-style int codes
 * and int arrays, which Camera1 uses for setup, zoom and flash. The CameraInfo constructor records
 * only facing and sensor orientation and sets every list to a shared empty array and every flag
 * and number to false or 0. The package-private constructor copies those two values from a
 * template and reads everything else from Camera.Parameters, mapping string mode names to int
 * codes through parallel name and value tables. Sizes and frame-rate ranges are stored as int rows
 * such as {width, height} or {min, max}.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;

import com.taobao.android.dinamic.DinamicBase;

import java.util.Arrays;
import java.util.List;

public class CameraCharacteristics1 extends DinamicBase
{
    /**
     * Either CameraMetadata LENS_FACING_FRONT or LENS_FACING_BACK; Camera1 compares it with
     * LENS_FACING_FRONT for mirroring and rotation.
     */
    public final int lensFacing;

    /**
     * Sensor orientation in degrees from CameraInfo, used by Camera1 to rotate the preview.
     */
    public final int sensorOrientation;

    public final int[] supportedAntibandingList;

    public final boolean autoExposureLockSuppored;

    public final boolean autoWhiteBalanceLockSuppored;

    /**
     * Supported preview frame data formats.
     */
    public final int[] supportedPreviewFormatList;

    /**
     * Single frame rates reported by Parameters, kept separate from the range list below.
     */
    public final int[] supportedPreviewFrameRateList;

    // Units are fps * 1000
    // first value is min, the second one is max
    public final int[][] supportedPreviewFrameRateRangeList;

    /**
     * Camera1 picks its preview size from these rows and finds zoom limits by a row's position
     * here.
     */
    public final int[][] supportedPreviewSizeList;

    public final int[][] supportedVideoSizeList;

    public final int[] supportedPictureFormatList;

    public final int[][] supportedPictureSizeList;

    /**
     * One entry per preview size row, in the same order as supportedPreviewSizeList.
     */
    public final int[] maxZoomList;

    public final int[][] zoomRatioList;

    public final boolean smoothZoomSupported;

    public final boolean videoSnapshotSupported;

    public final boolean videoStabilizationSupported;

    public final boolean zoomSupported;

    public final int[] supportedColorEffectList;

    public final int[] supportedFocusModeList;

    /**
     * Int codes from the flash table in the Parameters constructor; for example, torch is 2.
     */
    public final int[] supportedFlashModeList;

    public final int[] supportedSceneModeList;

    public final int[] supportedWhiteBalanceList;

    public final int minExposureCompensation;

    public final int maxExposureCompensation;

    public final int maxNumDetectedFaces;

    public final int maxNumFoucsAreas;

    public final int maxNumMeteringAreas;

    public final int defaultAntibanding;

    public final int defaultFocusMode;

    public final int defaultPictureFormat;

    public final int[] defaultPictureSize;

    public final int defaultPreviewFormat;

    public final int[] defaultPreviewSize;

    /**
     * The matching row of supportedPreviewFrameRateRangeList; the Parameters constructor leaves it
     * null when no row equals the current range.
     */
    public final int[] defaultPreviewFrameRateRange;

    public final int defaultPreviewFrameRate;

    public CameraCharacteristics1(Camera.CameraInfo info) {
        // Only CAMERA_FACING_FRONT maps to front; any other facing value becomes back.
        this.lensFacing = Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK;
        this.sensorOrientation = info.orientation;

        // initialize trivial variables
        this.supportedPreviewFormatList = CameraTables.emptyInts;
        this.supportedPreviewFrameRateList = CameraTables.emptyInts;
        this.supportedPreviewFrameRateRangeList = CameraTables.emptyIntRows;
        this.supportedPreviewSizeList = CameraTables.emptyIntRows;
        this.supportedVideoSizeList = CameraTables.emptyIntRows;
        this.supportedPictureFormatList = CameraTables.emptyInts;
        this.supportedPictureSizeList = CameraTables.emptyIntRows;
        this.maxZoomList = CameraTables.emptyInts;
        this.zoomRatioList = CameraTables.emptyIntRows;
        this.supportedAntibandingList = CameraTables.emptyInts;
        this.supportedColorEffectList = CameraTables.emptyInts;
        this.supportedFocusModeList = CameraTables.emptyInts;
        this.supportedFlashModeList = CameraTables.emptyInts;
        this.supportedSceneModeList = CameraTables.emptyInts;
        this.supportedWhiteBalanceList = CameraTables.emptyInts;
        // Default sizes and ranges are empty arrays here rather than null, unlike the Parameters
        // path, where an unmatched frame-rate range gives null.
        this.defaultPreviewSize = CameraTables.emptyInts;
        this.defaultPreviewFormat = 0;
        this.defaultPreviewFrameRate = 0;
        this.defaultPreviewFrameRateRange = CameraTables.emptyInts;
        this.defaultPictureSize = CameraTables.emptyInts;
        this.defaultPictureFormat = 0;
        this.defaultAntibanding = 0;
        this.defaultFocusMode = 0;

        {
            this.autoExposureLockSuppored = false;
            this.autoWhiteBalanceLockSuppored = false;
            this.smoothZoomSupported = false;
            this.videoSnapshotSupported = false;
            this.videoStabilizationSupported = false;
            this.zoomSupported = false;

            this.maxExposureCompensation = 0;
            this.minExposureCompensation = 0;
            this.maxNumDetectedFaces = 0;
            this.maxNumFoucsAreas = 0;
            this.maxNumMeteringAreas = 0;
        }
    }

    /**
     * Facing and orientation are copied from template, because this constructor reads neither from
     * Camera.Parameters; every other field comes from config.
     */
    CameraCharacteristics1(CameraCharacteristics1 template, Camera.Parameters config) {
        this.lensFacing = template.lensFacing;
        this.sensorOrientation = template.sensorOrientation;

        // All list queries are made up front, and any of them may return null before being handed
        // to the conversions below.
        final List<int[]> fpsRanges = config.getSupportedPreviewFpsRange();
        final List<Integer> previewFrameRates = config.getSupportedPreviewFrameRates();
        final List<Camera.Size> previewSizes = config.getSupportedPreviewSizes();
        final List<Camera.Size> videoSizes = config.getSupportedVideoSizes();
        final List<Camera.Size> pictureSizes = config.getSupportedPictureSizes();
        final List<String> antibandings = config.getSupportedAntibanding();
        final List<String> colorEffects = config.getSupportedColorEffects();
        final List<String> flashModes = config.getSupportedFlashModes();
        final List<String> focusModes = config.getSupportedFocusModes();
        final List<String> sceneModes = config.getSupportedSceneModes();
        final List<String> whiteBalances = config.getSupportedWhiteBalance();

        // Units are fps * 1000.
        // for example: "5000,24000", which means [5 ~ 24]
        // for example: {15000, 15000}, which means a fixed rate: 15
        {
            int [] previewFormats;

            // The format queries are guarded, so a query that throws yields an empty list instead
            // of aborting construction.
            try {
                List<Integer> list = config.getSupportedPreviewFormats();
                previewFormats = CameraTables.toIntArray(list);
            }
            catch (Exception e) {
                previewFormats = CameraTables.emptyInts;
            }
            this.supportedPreviewFormatList = previewFormats;
        }

        this.supportedPreviewFrameRateList = CameraTables.toIntArray(previewFrameRates);
        // A null or empty range list becomes the shared empty rows. Otherwise toArray copies the
        // list's own int[2] references into a new array, so each row keeps its identity.
        this.supportedPreviewFrameRateRangeList = null != fpsRanges && !fpsRanges.isEmpty() ? fpsRanges.toArray(CameraTables.emptyIntRows) : CameraTables.emptyIntRows;
        this.supportedPreviewSizeList = CameraTables.toUniqueSizes(previewSizes);
        this.supportedVideoSizeList = CameraTables.toUniqueSizes(videoSizes);
        {
            int [] pictureFormats;

            try {
                List<Integer> list = config.getSupportedPictureFormats();
                pictureFormats = CameraTables.toIntArray(list);
            }
            catch (Exception e) {
                pictureFormats = CameraTables.emptyInts;
            }
            this.supportedPictureFormatList = pictureFormats;
        }
        this.supportedPictureSizeList = CameraTables.toUniqueSizes(pictureSizes);
        // initialize zoom arrays
        {
            // Sized to the preview size count so that each preview size has a slot; here
            // maxZoomList entries start at 0 and zoomRatioList rows start as null.
            this.maxZoomList = new int[this.supportedPreviewSizeList.length];
            this.zoomRatioList = new int[this.supportedPreviewSizeList.length][];
        }

        // convert modes
        this.supportedAntibandingList = CameraTables.mapToValues(antibandings, antibandingNames, antibandingValues);
        this.supportedFocusModeList = CameraTables.mapToValues(focusModes, focusModeNames, focusModeValues);
        this.supportedFlashModeList = CameraTables.mapToValues(flashModes,
                new String[] {"off", "torch", "on", "auto", "red-eye"},
                new int[] {0, 2, 3, 4, 5});
        // Scene names map by position; for example, hdr maps to 18 and night to 5.
        this.supportedSceneModeList = CameraTables.mapToValues(sceneModes,
                new String[] {"auto", "action", "barcode", "beach", "candlelight", "fireworks", "hdr", "landscape",
                        "night", "night-portrait", "party", "portrait", "snow", "sports", "steadyphoto", "sunset", "theatre"},
                new int[] {0, 2, 16, 8, 15, 12, 18, 4, 5, 6, 14, 3, 9, 13, 11, 10, 7});
        this.supportedColorEffectList = CameraTables.mapToValues(colorEffects,
                new String[] {"none", "aqua", "blackboard", "mono", "negative", "posterize", "sepia", "solarize",
                        "whiteboard"},
                new int[] {0, 8, 7, 1, 2, 5, 4, 3, 6});
        this.supportedWhiteBalanceList = CameraTables.mapToValues(whiteBalances,
                new String[] {"auto", "cloudy-daylight", "daylight", "fluorescent", "incandescent", "shade", "twilight",
                        "warm-fluorescent"},
                new int[] {1, 6, 5, 3, 2, 8, 7, 4});

        this.defaultPreviewFormat = config.getPreviewFormat();
        this.defaultPreviewFrameRate = config.getPreviewFrameRate();

        // Reads the current range into a two-slot array and looks for a supported row that is
        // equal by value. Example: a current range of {15000, 30000} matches the row {15000,
        // 30000} and stores that row object; with no equal row the field stays null.
        final int[] defaultFpsRange = new int[2];
        config.getPreviewFpsRange(defaultFpsRange);
        int[] temp = null;
        for (int[] range : this.supportedPreviewFrameRateRangeList) {
            if (Arrays.equals(range, defaultFpsRange)) {
                temp = range;
                break;
            }
        }
        this.defaultPreviewFrameRateRange = temp;
        this.defaultPreviewSize = CameraTables.findSize(config.getPreviewSize(), this.supportedPreviewSizeList);
        // When indexOf returns a negative index, the default falls back to 0; the focus mode below
        // follows the same rule.
        int index = CameraTables.indexOf(config.getAntibanding(), antibandingNames);
        this.defaultAntibanding = 0 <= index ? antibandingValues[index] : 0;
        index = CameraTables.indexOf(config.getFocusMode(), focusModeNames);
        this.defaultFocusMode = 0 <= index ? focusModeValues[index] : 0;
        this.defaultPictureFormat = config.getPictureFormat();
        this.defaultPictureSize = CameraTables.findSize(config.getPictureSize(), this.supportedPictureSizeList);

        // copy boolean flags
        this.autoExposureLockSuppored = config.isAutoExposureLockSupported();
        this.autoWhiteBalanceLockSuppored = config.isAutoWhiteBalanceLockSupported();
        this.smoothZoomSupported = config.isSmoothZoomSupported();
        this.videoSnapshotSupported = config.isVideoSnapshotSupported();
        this.videoStabilizationSupported = config.isVideoStabilizationSupported();
        this.zoomSupported = config.isZoomSupported();

        // copy integral values
        this.minExposureCompensation = config.getMinExposureCompensation();
        this.maxExposureCompensation = config.getMaxExposureCompensation();
        this.maxNumDetectedFaces = config.getMaxNumDetectedFaces();
        this.maxNumFoucsAreas = config.getMaxNumFocusAreas();
        this.maxNumMeteringAreas = config.getMaxNumMeteringAreas();
    }

    /**
     * Parallel to antibandingValues: the string at each position maps to the CameraMetadata
     * constant at the same position.
     */
    private static final String[] antibandingNames = {
            Camera.Parameters.ANTIBANDING_OFF,
            Camera.Parameters.ANTIBANDING_50HZ,
            Camera.Parameters.ANTIBANDING_60HZ,
            Camera.Parameters.ANTIBANDING_AUTO};

    private static final int[] antibandingValues = {
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF,
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_50HZ,
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_60HZ,
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO};

    /**
     * Parallel to focusModeValues; a current focus mode outside these five makes defaultFocusMode
     * 0.
     */
    private static final String[] focusModeNames = {
            Camera.Parameters.FOCUS_MODE_AUTO,
            Camera.Parameters.FOCUS_MODE_MACRO,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
            Camera.Parameters.FOCUS_MODE_EDOF};

    private static final int[] focusModeValues = {
            CameraMetadata.CONTROL_AF_MODE_AUTO,
            CameraMetadata.CONTROL_AF_MODE_MACRO,
            CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
            CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
            CameraMetadata.CONTROL_AF_MODE_EDOF};
}
