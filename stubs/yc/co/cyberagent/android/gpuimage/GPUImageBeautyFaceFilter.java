// Stand-in for the camera pipeline's beauty filter; keeps its level.
package yc.co.cyberagent.android.gpuimage;

public class GPUImageBeautyFaceFilter extends GPUImageFilter {
    private final float level;

    public GPUImageBeautyFaceFilter(float level) {
        this.level = level;
    }
}
