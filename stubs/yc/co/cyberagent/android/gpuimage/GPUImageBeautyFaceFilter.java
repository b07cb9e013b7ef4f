// Stand-in for the camera pipeline's beauty filter.
package yc.co.cyberagent.android.gpuimage;

public class GPUImageBeautyFaceFilter extends GPUImageFilter {
    public GPUImageBeautyFaceFilter(float level) {
    }
}
