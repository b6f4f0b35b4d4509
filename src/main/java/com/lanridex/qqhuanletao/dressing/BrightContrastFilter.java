package com.lanridex.qqhuanletao.dressing;

/**
 * Rewrites every pixel of the given Image in place and returns that same instance. Each pixel
 * first gets a brightness offset, then is scaled around 128 by a fixed-point contrast factor, with
 * clamping to 0–255 after each stage.
 */
public class BrightContrastFilter implements IImageFilter {
 
	public float BrightnessFactor = 0.25f;
	
	public float ContrastFactor = 0.0f;
	
	public BrightContrastFilter(){
		
	}
	
	
	@Override
	public Image process(Image imageIn){

		int r = 0;
		int g = 0;
		int b = 0;


		// brightness
		int bfi = (int)(BrightnessFactor * 255);
		// contrast
		float cf = (1f + ContrastFactor);
		cf *= cf;
		// The squared factor is stored in Q15 fixed point. ContrastFactor 0 gives cfi 32769, the
		// value used to skip contrast; 0.5 gives 2.25·32768 + 1 = 73729.
		int cfi = (int)(cf * 32768) + 1;
		
		for(int x = 0;x<imageIn.getWidth();x++) {
			for(int y = 0;y<imageIn.getHeight();y++) {
		
				r = imageIn.getRComponent(x, y);
				g = imageIn.getGComponent(x, y);
				b = imageIn.getBComponent(x, y);
				
			// brightness
			if (bfi != 0)
			{
				
				int ri = r + bfi;
				int gi = g + bfi;
				int bi = b + bfi;

				r = (ri > 255 ? 255 : (ri < 0 ? 0 : ri));
				g = (gi > 255 ? 255 : (gi < 0 ? 0 : gi));
				b = (bi > 255 ? 255 : (bi < 0 ? 0 : bi));
			}

			// contrast
			if (cfi != 32769)
			{
				int ri = r - 128;
				int gi = g - 128;
				int bi = b - 128;

				// The shift divides by 32768, rounding toward negative infinity. For example, with
				// cfi 73729 a channel of 200 gives (72·73729) >> 15 = 162, which becomes 290 after
				// adding 128 and is clamped to 255.
				ri = (ri * cfi) >> 15;
				gi = (gi * cfi) >> 15;
				bi = (bi * cfi) >> 15;

				ri += 128;
				gi += 128;
				bi += 128;

				r = (ri > 255 ? 255 : (ri < 0 ? 0 : ri));
				g = (gi > 255 ? 255 : (gi < 0 ? 0 : gi));
				b = (bi > 255 ? 255 : (bi < 0 ? 0 : bi));
			}
		
				 imageIn.setPixelColor(x, y, r, g, b);
			}
		}
				
		return imageIn;
	}
	
	
	

}
