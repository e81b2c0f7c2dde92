/* Stand-in for GalleryFinal's FunctionConfig (no registry serves it): what the photo picker offers. */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    final boolean enableCamera;

    private FunctionConfig(boolean enableCamera) {
        this.enableCamera = enableCamera;
    }

    /** This picker has no editing, rotation, crop or preview: those options have nothing to turn on. */
    public static class Builder {

        private boolean enableCamera;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setRotateReplaceSource(boolean replace) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setCropReplaceSource(boolean replace) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(enableCamera);
        }
    }
}
