/*
 * Accepts any File model and builds a FileDataFetcher for it. a and b cast the untyped model to
 * File before delegating, so a model that is not a File throws ClassCastException.
 */
package app.fileloader;

import java.io.File;

import q2.i_2;
import q2.k_2;

import t2.v_2;

public class FileLoader implements k_2 {
  @Override
  public v_2 a(Object model, int width, int height, i_2 config) {
    return buildFileLoadData((File) model, width, height, config);
  }

  public v_2 buildFileLoadData(File model, int width, int height,
      i_2 config) {
    return new FileDataFetcher(model);
  }

  @Override
  public boolean b(Object model, i_2 options) {
    File storedFile = (File) model;
    return canHandleFile(storedFile, options);
  }

  public boolean canHandleFile(File model, i_2 options) {
    // Every file is accepted.
    return true;
  }
}
