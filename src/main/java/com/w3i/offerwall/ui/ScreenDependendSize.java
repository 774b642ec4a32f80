/*
 * Holds one dimension in dp for each of four screen-size classes and, once setScreensizes has run,
 * its pixel value in size. setScreensizes picks the value for the device's class for each object
 * passed in, multiplies it by the screen density and rounds half up.
 */
package com.w3i.offerwall.ui;

public class ScreenDependendSize
{
  public int SMALL;
  public int NORMAL;
  public int LARGE;
  public int XLARGE;

  /**
   * actual size that can be set.
   */
  public int size;
  
  /**
   * create object with same sizes for all device sizes.
   * @param size
   */
  public ScreenDependendSize(int size)
  {
    this(size, size, size, size);
  }
  
  /**
   * size keeps its default of 0 until setScreensizes is called with this object.
   */
  public ScreenDependendSize(int small, int normal, int large, int xlarge)
  {
    this.SMALL = small;
    this.NORMAL = normal;
    this.LARGE  = large;
    this.XLARGE = xlarge;
  }
  
  /**
   * Example: SMALL = 50 on a SMALL screen with density 0.75 gives 50 * 0.75 + 0.5 = 38.0, stored
   * as 38 pixels.
   */
  public static void setScreensizes(DeviceScreenSize screenSize, ScreenDependendSize...screenDependendSizes)
  {
    // With no sizes passed, nothing is read from screenSize.
    if(screenDependendSizes.length > 0)
    {
      switch (screenSize.getScreenSize())
      {
        case SMALL:
          for(int i = 0; i < screenDependendSizes.length; i++)
          {
            // Each case starts again from the stored dp value, so a second call recomputes size
            // rather than scaling an earlier pixel result.
            screenDependendSizes[i].size = screenDependendSizes[i].SMALL;
            screenDependendSizes[i].size = (int)(screenDependendSizes[i].size * screenSize.getDensity() + 0.5f);
          }
          break;
          
        case NORMAL:
          for(int i = 0; i < screenDependendSizes.length; i++)
          {
            screenDependendSizes[i].size = screenDependendSizes[i].NORMAL;
            screenDependendSizes[i].size = (int)(screenDependendSizes[i].size * screenSize.getDensity() + 0.5f);
          }
          break;
          
        case LARGE:
          for(int i = 0; i < screenDependendSizes.length; i++)
          {
            screenDependendSizes[i].size = screenDependendSizes[i].LARGE;
            screenDependendSizes[i].size = (int)(screenDependendSizes[i].size * screenSize.getDensity() + 0.5f);
          }
          break;
          
        case EXTRA_LARGE:
          for(int i = 0; i < screenDependendSizes.length; i++)
          {
            screenDependendSizes[i].size = screenDependendSizes[i].XLARGE;
            screenDependendSizes[i].size = (int)(screenDependendSizes[i].size * screenSize.getDensity() + 0.5f);
          }
          break;
      }
    }
  }
}
