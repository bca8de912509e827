/* Stand-in for the native library NativeImageProcessor that EditerActivity loads in its static
 * block. The photo filters of stubs/com/zomato/photofilters do their work in Java, so this library
 * only has to exist for System.loadLibrary to succeed. */
int native_image_processor_loaded(void) { return 1; }
