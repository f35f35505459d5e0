// Stand-in for ButterKnife's Unbinder (ButterKnife is not served).
package butterknife;

public interface Unbinder {
    void unbind();
}
