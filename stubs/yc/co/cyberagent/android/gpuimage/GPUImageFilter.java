// Stand-in for the camera pipeline's GL image filter (there is no camera pipeline here).
package yc.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
