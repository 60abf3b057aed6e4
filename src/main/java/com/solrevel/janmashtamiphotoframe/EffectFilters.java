/*
 * Maps each editor effect to a newly built GPUImage filter. Callers pass an EffectType and a
 * context, and the context matters only for the two effects that read resources: the lookup-table
 * bitmap and the tone-curve file. Every call returns a fresh filter object, so no filter is shared
 * between renders. The parameters are fixed here and are not taken from the caller.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The editor's 18 effects, each a GPUImage filter.
 */
public class EffectFilters {
    /**
     * Each constant has exactly one case below, except VIGNETTE, which reaches the default branch.
     * A constant added without its own case would also get a vignette.
     */
    public enum EffectType {
        LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE,
        HIGHLIGHT_SHADOW, HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN,
        TONE_CURVE, VIGNETTE
    }

    /**
     * The lookup table and the tone curve come from the app's resources.
     */
    public static GPUImageFilter buildFilter(Context context, EffectType type) {
        // Each case yields a different filter class, 18 in all.
        switch (type) {
            case LOOKUP_AMATORKA:
                // The lookup bitmap is decoded from resources on every call and is not cached.
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return lookup;
            case COLOR_BALANCE:
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                // Three per-channel shifts, red, green and blue, that apply to the midtones only.
                balance.setMidtones(new float[]{0.2f, 0.05f, -0.15f});
                return balance;
            case CONTRAST:
                // Fixed strengths are passed straight to each constructor, for example 1.5 for
                // contrast, gamma and saturation.
                return new GPUImageContrastFilter(1.5f);
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(0.5f);
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case GAMMA:
                return new GPUImageGammaFilter(1.5f);
            case HAZE:
                return new GPUImageHazeFilter();
            case HIGHLIGHT_SHADOW:
                // Constructor arguments in order: shadows, then highlights.
                return new GPUImageHighlightShadowFilter(0.5f, 0.8f);
            case HUE:
                // Hue rotation in degrees.
                return new GPUImageHueFilter(90f);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SATURATION:
                return new GPUImageSaturationFilter(1.5f);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter(1.0f);
            case TONE_CURVE:
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // The curve is parsed from the raw resource stream when the filter is built.
                curve.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.tone_curve));
                return curve;
            // VIGNETTE, and any constant without its own case, gets the library's default
            // vignette.
            default:
                return new GPUImageVignetteFilter();
        }
    }
}
