package de.tuttas.GameAPI;

/**
 * Told once when a blend raster has covered its whole box.
 */
public interface RasterListener {
   public void rasterFinished(BlendRaster raster);
}
