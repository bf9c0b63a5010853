/*
 * Renders text into an in-memory image and encodes it as PNG bytes, with colour type, bit depth
 * and interlacing fixed when the object is built. The constructor checks PNG-style header codes
 * against the nested enums and builds a BufferedImage with a component or palette colour model.
 * drawString fills the background unless the model has alpha, wraps each line between the margins
 * and draws the lines vertically centred. encodePNG passes that image and the requested bit depth
 * to the xmlgraphics PNG encoder. Calls must run constructor, then font and margin setters, then
 * drawString, then encodePNG, because the setters only affect later drawing.
 */
package com.alnolia.fido.uaf.application;

import util.PathUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;

import org.apache.xmlgraphics.image.codec.png.PNGEncodeParam;
import org.apache.xmlgraphics.image.codec.png.PNGImageEncoder;

public class TextPng 
{
	public enum ColorType
	{
		/**
		 * The constants carry the PNG colour-type codes 0, 2, 3, 4 and 6; codes 1 and 5 have no
		 * constant.
		 */
		Greyscale(0), Truecolour(2), Indexedcolour(3), GreysacleWithAlpha(4), TruecolourWithAlpha(6);
		public final byte val;
		
		ColorType(int val)
		{
			this.val = (byte)val;
		}
		
		/**
		 * Maps a numeric code back to its constant by literal comparison; any other code, such as
		 * 1 or 5, throws IllegalArgumentException. The constructor reaches this only after its own
		 * colour-type check, so there it always finds a match.
		 */
		public static ColorType getInstance(int val)
		{		
			if(val == 0)
				return Greyscale;
			else if(val == 2)
				return Truecolour;
			else if(val == 3)
				return Indexedcolour;
			else if(val == 4)
				return GreysacleWithAlpha;
			else if(val == 6)
				return TruecolourWithAlpha;
			else 
				throw new IllegalArgumentException(PathUtil.messageWithValue(val, "illegal colorType : "));			
		}
		
		/**
		 * Traced: Greyscale or Indexedcolour with depth 2 returns true at the first test; any type
		 * with 8 returns true; Indexedcolour with 16 fails the third test and returns false;
		 * Truecolour with 4 falls through all three tests and returns false.
		 */
		public boolean isAllowedBitDepth(byte bitDepth)
		{		
			if((bitDepth == 1 || bitDepth == 2 || bitDepth == 4) && (this.val == Greyscale.val || this.val == Indexedcolour.val))
				return true;
			if(bitDepth == 8)
				return true;
			if(bitDepth == 16 && this.val != Indexedcolour.val )
				return true;			
			return false;
		}
	};
	
	/**
	 * Only Deflate exists, and the constructor rejects any other compression code.
	 */
	public enum CompressionMethod
	{
		Deflate(0);
		public final byte val;
		
		CompressionMethod(int val)
		{
			this.val = (byte)val;
		}
	};
	
	/**
	 * The constructor accepts only None; the other four codes are rejected as unsupported, and any
	 * value outside 0..4 as illegal.
	 */
	public enum FilterType
	{
		None(0), Sub(1), Up(2), Average(3), PAETH(4);
		public final byte val;
		
		FilterType(int val)
		{
			this.val = (byte)val;
		}
	};
	
	/**
	 * Null leaves the encoder's defaults alone; Adam7 makes encodePNG switch interlacing on.
	 */
	public enum InteraceMethod
	{
		Null(0), Adam7(1);
		public final byte val;
		
		InteraceMethod(int val)
		{
			this.val = (byte)val;
		}		
	};
	
	/**
	 * drawString passes this to String.split as a regex, so input line breaks must match the
	 * running system's separator; where it is "\n", text with "\r\n" still splits but each piece
	 * keeps its trailing "\r".
	 */
	public static String newline = System.getProperty("line.separator");
	/**
	 * These two colours apply only to non-palette images; palette images take their colours from
	 * the palette in drawString.
	 */
	public static Color defaultBackgroundColor = Color.WHITE;
	public static Color defaultFontColor = Color.BLACK;
	
	/**
	 * Face names of every installed font, gathered once at class load and shared by all instances;
	 * setFontName accepts only names found here.
	 */
	public static ArrayList<String> supportedFonts = new ArrayList<String>();
	static
	{
		for(Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts())
		{
			supportedFonts.add(f.getFontName());
		}		
	}
	
	/**
	 * Margins are in pixels; drawString subtracts their sum from the image width for both the clip
	 * and the wrap width.
	 */
	private int leftMargin = 10;
	private int rightMargin = 10;
	/**
	 * This default is never checked against supportedFonts; only setFontName performs that check.
	 */
	private String fontName = "Sans-serif";
	private int fontStyle = Font.PLAIN;
	private int fontSize = 30;
	/**
	 * Requested PNG bit depth; the raster itself holds 8- or 16-bit samples, and encodePNG hands
	 * this value to the encoder.
	 */
	private byte bitDepth = 8;
	private byte compression = CompressionMethod.Deflate.val;
	private byte filter = FilterType.None.val;
	private byte interlace = InteraceMethod.Null.val;
	
	/**
	 * Created by the constructor, painted by drawString and read by encodePNG.
	 */
	BufferedImage bi = null;
	
	/**
	 * Checks run in this order: compression, filter, interlace, colour type, then bit depth, and
	 * the first failure throws IllegalArgumentException. The three palette arrays are read only
	 * when colorType is 3.
	 */
	public TextPng(int width, int height, byte bitDepth, byte compression, byte filter, byte interlace,
			byte colorType, byte[] rVal, byte[] gVal, byte[] bVal) 
	{
		this.bitDepth = bitDepth;
		if(compression != CompressionMethod.Deflate.val)
			throw new IllegalArgumentException(PathUtil.messageWithValue(compression, "illegal compression type : "));		
		this.compression = CompressionMethod.Deflate.val;
		
		// Codes 1 to 4 are recognised filters but rejected as unsupported; anything else that is
		// not 0 is rejected as illegal.
		if(filter == FilterType.Sub.val || filter == FilterType.Up.val || filter == FilterType.Average.val || filter == FilterType.PAETH.val)
		{				
			throw new IllegalArgumentException(PathUtil.messageWithValue(filter, "unsupported filter type : "));
		}
		
		else if(filter != FilterType.None.val)		
			throw new IllegalArgumentException(PathUtil.messageWithValue(filter, "illegal filter type : "));
		
		this.filter = FilterType.None.val;
		
		if(interlace != InteraceMethod.Null.val && interlace != InteraceMethod.Adam7.val)
			throw new IllegalArgumentException(PathUtil.messageWithValue(interlace, "illegal interlace value : "));
		this.interlace = interlace;
		
		// Greyscale types 0 and 4 use a grey colour space; types 2 and 6 use sRGB.
		int colorSpaceId = ColorSpace.CS_sRGB;
		if(colorType == ColorType.Greyscale.val || colorType == ColorType.GreysacleWithAlpha.val)
			colorSpaceId = ColorSpace.CS_GRAY;
		else if(colorType != ColorType.Truecolour.val && colorType != ColorType.Indexedcolour.val && colorType != ColorType.TruecolourWithAlpha.val)
		{
			throw new IllegalArgumentException(PathUtil.messageWithValue(colorType, "illegal colorType : "));
		}	 		
		
		// For example colorType 3 with bitDepth 16, or colorType 2 with bitDepth 4, fails
		// isAllowedBitDepth and throws here.
		if(!ColorType.getInstance(colorType).isAllowedBitDepth(bitDepth))
		{
			throw new IllegalArgumentException(PathUtil.messageWithValue(colorType, "incompatible with : "));
		}

		// Depth 16 stores unsigned shorts; every other accepted depth, including 1, 2 and 4,
		// stores 8-bit samples in the raster.
		int dataType = DataBuffer.TYPE_BYTE;
		byte bitsPerSample = 8;
		if (bitDepth == 16) 
		{
			dataType = DataBuffer.TYPE_USHORT;
			bitsPerSample = 16;
		}
		
		// Band count per colour type: 1 for greyscale, 2 for greyscale with alpha, 3 for
		// truecolour, 4 for truecolour with alpha.
		byte numBands = 1;
		if (colorType == ColorType.Truecolour.val || colorType == ColorType.Indexedcolour.val)
			numBands = 3;
		else if(colorType == ColorType.GreysacleWithAlpha.val)
			numBands = 2;
		else if(colorType == ColorType.TruecolourWithAlpha.val)
			numBands = 4;
		
		int[] bits = new int[numBands];
		for (int i = 0; i < numBands; i++)
			bits[i] = bitsPerSample;

		// Only types 4 and 6 carry an alpha band, which makes the model translucent rather than
		// opaque.
		boolean hasAlpha = (colorType == ColorType.GreysacleWithAlpha.val || colorType == ColorType.TruecolourWithAlpha.val);				

		ColorModel cm;
		
		if (colorType != ColorType.Indexedcolour.val) 
		{						
			ColorSpace cs = ColorSpace.getInstance(colorSpaceId);
			// The alpha is not premultiplied, and every band gets the same sample size from bits.
			cm = new ComponentColorModel(cs, bits, hasAlpha, false, hasAlpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, dataType);			
			
		} else 
		{
			// The palette needs all three channel arrays with equal lengths, and that length
			// becomes the palette size; main uses 2, 4, 16 and 256 entries for depths 1, 2, 4 and
			// 8.
			if (rVal == null || gVal == null || bVal == null || rVal.length != gVal.length
					|| gVal.length != bVal.length)
				throw new IllegalArgumentException("illegal indexed colour");
			
			// This palette model has no alpha, so drawString always fills the background for
			// indexed images.
			cm = new IndexColorModel(bitDepth, rVal.length, rVal, gVal, bVal);			
		}		
		
		// The new raster's samples start at zero: for alpha models that means fully transparent,
		// and for palette models it means index 0, the font colour.
		Raster raster = cm.createCompatibleWritableRaster(width, height);
		
	    WritableRaster wr = raster.createCompatibleWritableRaster();
	    
	    wr.setDataElements(0, 0, raster);
	    
	    // The premultiplied flag is copied from the model, so the image and its model agree.
	    bi = new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
	    
	}
	
	/**
	 * Builds one demo image for each accepted colour type and bit depth pair, prints how long each
	 * took and writes it to a file in the working directory. The setFontName calls throw
	 * IllegalArgumentException if that face is not installed, which stops the remaining images.
	 */
	public static void main(String[] args) 
	{
		long t1 = System.currentTimeMillis();			
		
		TextPng textImageGen1 = new TextPng(200, 200, (byte)1, (byte)0, (byte)0, (byte)0, (byte)0, null, null, null);
		textImageGen1.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_1_0 = textImageGen1.encodePNG();
		
		long t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
		
		writePNG(png_1_0, "PNG_0_1.png");				
		
		t1 = System.currentTimeMillis();				
		
		TextPng textImageGen2 = new TextPng(100, 100, (byte)2, (byte)0, (byte)0, (byte)0, (byte)0, null, null, null);
		textImageGen2.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_2_0 = textImageGen2.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
		
		writePNG(png_2_0, "PNG_0_2.png");		
		
		t1 = System.currentTimeMillis();
	
		TextPng textImageGen3 = new TextPng(400, 100, (byte)4, (byte)0, (byte)0, (byte)0, (byte)0, null, null, null);
		textImageGen3.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_4_0 = textImageGen3.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_4_0, "PNG_0_4.png");		
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen4 = new TextPng(50, 50, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0, null, null, null);
		textImageGen4.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_8_0 = textImageGen4.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_8_0, "PNG_0_8.png");		
		
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen5 = new TextPng(400, 300, (byte)16, (byte)0, (byte)0, (byte)0, (byte)0, null, null, null);
		textImageGen5.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_16_0 = textImageGen5.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_16_0, "PNG_0_16.png");		
		
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen6 = new TextPng(200, 500, (byte)8, (byte)0, (byte)0, (byte)0, (byte)2, null, null, null);
		textImageGen6.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_8_2 = textImageGen6.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_8_2, "PNG_2_8.png");		
		
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen7 = new TextPng(80, 100, (byte)16, (byte)0, (byte)0, (byte)0, (byte)2, null, null, null);
		textImageGen7.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_16_2 = textImageGen7.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_16_2, "PNG_2_16.png");	
		
		
		
		// Two-entry palette: index 0 black becomes the font colour and index 1 white becomes the
		// background.
		byte rVal_bw[] = new byte[2], gVal_bw[] = new byte[2], bVal_bw[] = new byte[2];
		
		rVal_bw[0] = 0;
		gVal_bw[0] = 0;
		bVal_bw[0] = 0;
		
		rVal_bw[1] = (byte) 255;
		gVal_bw[1] = (byte) 255;
		bVal_bw[1] = (byte) 255;
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen8 = new TextPng(90, 90, (byte)1, (byte)0, (byte)0, (byte)0, (byte)3, rVal_bw, gVal_bw, bVal_bw);
		textImageGen8.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_b_w = textImageGen8.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_b_w, "PNG_3_1.png");	
		
		
		// Entries 0 to 2 keep Java's zero default and are black; entry 3 is white, so the text is
		// black on white.
		byte rVal_4[] = new byte[4], gVal_4[] = new byte[4], bVal_4[] = new byte[4];		
		
		rVal_4[3] = (byte) 255;
		gVal_4[3] = (byte) 255;
		bVal_4[3] = (byte) 255;	
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen9 = new TextPng(190, 190, (byte)2, (byte)0, (byte)0, (byte)0, (byte)3, rVal_4, gVal_4, bVal_4);
		textImageGen9.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_u_i_2 = textImageGen9.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_u_i_2, "PNG_3_2.png");	
		
		
		byte rVal_16[] = new byte[16], gVal_16[] = new byte[16], bVal_16[] = new byte[16];		
		
		rVal_16[15] = (byte) 255;
		gVal_16[15] = (byte) 255;
		bVal_16[15] = (byte) 255;	
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen10 = new TextPng(250, 250, (byte)4, (byte)0, (byte)0, (byte)0, (byte)3, rVal_16, gVal_16, bVal_16);
		
		textImageGen10.setFontName("굴림");
		textImageGen10.setFontStyle(Font.ITALIC);
		textImageGen10.setFontSize(20);
		
		textImageGen10.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_u_i_4 = textImageGen10.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_u_i_4, "PNG_3_4.png");	
		
		
		// A 256-step grey ramp where entry 0 is black and entry 255 is white, matching the font
		// and background roles in drawString.
		byte rVal_256[] = new byte[256], gVal_256[] = new byte[256], bVal_256[] = new byte[256];		
		
		for(int i=0; i<256; i++)
		{
			rVal_256[i] = (byte)i;
			gVal_256[i] = (byte)i;
			bVal_256[i] = (byte)i;
		}	
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen11 = new TextPng(450, 450, (byte)8, (byte)0, (byte)0, (byte)0, (byte)3, rVal_256, gVal_256, bVal_256);
		textImageGen11.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_u_i_8 = textImageGen11.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_u_i_8, "PNG_3_8.png");	
		
		
		t1 = System.currentTimeMillis();
	
		TextPng textImageGen12 = new TextPng(200, 250, (byte)8, (byte)0, (byte)0, (byte)0, (byte)4, null, null, null);
		
		textImageGen12.setFontName("굴림");
		textImageGen12.setFontStyle(Font.BOLD);
		textImageGen12.setFontSize(40);
		
		textImageGen12.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_gs_a_8 = textImageGen12.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_gs_a_8, "PNG_4_8.png");	
		
		
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen13 = new TextPng(350, 250, (byte)16, (byte)0, (byte)0, (byte)0, (byte)4, null, null, null);
		textImageGen13.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_gs_a_16 = textImageGen13.encodePNG();
		
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_gs_a_16, "PNG_4_16.png");	
		
		
		t1 = System.currentTimeMillis();
		
		TextPng textImageGen14 = new TextPng(150, 150, (byte)8, (byte)0, (byte)0, (byte)0,(byte)6, null, null, null);
		textImageGen14.drawString("금액: 2000\r\n매장: ACME");
		byte[] png_t_a_8 = textImageGen14.encodePNG();
				
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
				
		writePNG(png_t_a_8, "PNG_6_8.png");	
		

		t1 = System.currentTimeMillis();
			
		TextPng textImageGen15 = new TextPng(300, 300, (byte)16, (byte)0, (byte)0, (byte)0 ,(byte)6, null, null, null);
			
		textImageGen15.setFontSize(35);
		textImageGen15.drawString("금액: 2000\r\n매장: ACME\r\n<거래 확인 승인>");
		byte[] png_t_a_16 = textImageGen15.encodePNG();
			
		t2 = System.currentTimeMillis();
		System.out.println("generation time (ms): " + (t2-t1));
					
		writePNG(png_t_a_16, "PNG_6_16.png");
				
		System.out.println("Done!!!");
	}
	
	/**
	 * Prints the depths each colour type accepts: Greyscale 1, 2, 4, 8, 16; Truecolour 8, 16;
	 * Indexedcolour 1, 2, 4, 8; both alpha types 8, 16.
	 */
	public static void testColorType()
	{
		ColorType ct1 = ColorType.Greyscale;
		
		if(ct1.isAllowedBitDepth((byte)1))
			System.out.println("Greyscale: " + 1 + " = OK");
		if(ct1.isAllowedBitDepth((byte)2))
			System.out.println("Greyscale: " + 2 + " = OK");
		if(ct1.isAllowedBitDepth((byte)4))
			System.out.println("Greyscale: " + 4 + " = OK");
		if(ct1.isAllowedBitDepth((byte)8))
			System.out.println("Greyscale: " + 8 + " = OK");
		if(ct1.isAllowedBitDepth((byte)16))
			System.out.println("Greyscale: " + 16 + " = OK");
		
		ColorType ct2 = ColorType.Truecolour;
		
		if(ct2.isAllowedBitDepth((byte)1))
			System.out.println("Truecolour: " + 1 + " = OK");
		if(ct2.isAllowedBitDepth((byte)2))
			System.out.println("Truecolour: " + 2 + " = OK");
		if(ct2.isAllowedBitDepth((byte)4))
			System.out.println("Truecolour: " + 4 + " = OK");
		if(ct2.isAllowedBitDepth((byte)8))
			System.out.println("Truecolour: " + 8 + " = OK");
		if(ct2.isAllowedBitDepth((byte)16))
			System.out.println("Truecolour: " + 16 + " = OK");
		
		ColorType ct3 = ColorType.Indexedcolour;
		
		if(ct3.isAllowedBitDepth((byte)1))
			System.out.println("Indexed_colour: " + 1 + " = OK");
		if(ct3.isAllowedBitDepth((byte)2))
			System.out.println("Indexed_colour: " + 2 + " = OK");
		if(ct3.isAllowedBitDepth((byte)4))
			System.out.println("Indexed_colour: " + 4 + " = OK");
		if(ct3.isAllowedBitDepth((byte)8))
			System.out.println("Indexed_colour: " + 8 + " = OK");
		if(ct3.isAllowedBitDepth((byte)16))
			System.out.println("Indexed_colour: " + 16 + " = OK");
		
		ColorType ct4 = ColorType.GreysacleWithAlpha;
		
		if(ct4.isAllowedBitDepth((byte)1))
			System.out.println("GreysacleWithAlpha: " + 1 + " = OK");
		if(ct4.isAllowedBitDepth((byte)2))
			System.out.println("GreysacleWithAlpha: " + 2 + " = OK");
		if(ct4.isAllowedBitDepth((byte)4))
			System.out.println("GreysacleWithAlpha: " + 4 + " = OK");
		if(ct4.isAllowedBitDepth((byte)8))
			System.out.println("GreysacleWithAlpha: " + 8 + " = OK");
		if(ct4.isAllowedBitDepth((byte)16))
			System.out.println("GreysacleWithAlpha: " + 16 + " = OK");
		
		ColorType ct5 = ColorType.TruecolourWithAlpha;
		
		if(ct5.isAllowedBitDepth((byte)1))
			System.out.println("TruecolourWithAlpha: " + 1 + " = OK");
		if(ct5.isAllowedBitDepth((byte)2))
			System.out.println("TruecolourWithAlpha: " + 2 + " = OK");
		if(ct5.isAllowedBitDepth((byte)4))
			System.out.println("TruecolourWithAlpha: " + 4 + " = OK");
		if(ct5.isAllowedBitDepth((byte)8))
			System.out.println("TruecolourWithAlpha: " + 8 + " = OK");
		if(ct5.isAllowedBitDepth((byte)16))
			System.out.println("TruecolourWithAlpha: " + 16 + " = OK");
	}
	
	/**
	 * Writes the bytes to the given path, replacing any existing file. An IOException is printed
	 * rather than thrown, and the stream is still closed in finally.
	 */
	public static void writePNG(byte[] bytes, String filename)
	{		
		FileOutputStream fos = null;
		try 
		{
			fos = new FileOutputStream(filename);
			fos.write(bytes);			
			fos.flush();
		} catch (IOException e)
		{
			e.printStackTrace();
		}		
		finally
		{
			if (fos != null)
			{
				try 
				{
					fos.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Paints the text into bi; repeated calls repaint the background on opaque images but overlay
	 * earlier text on alpha images.
	 */
	public void drawString(String str)
	{
	    Graphics2D g = bi.createGraphics();	    
	    
	    Color fontColor = null, backgroundColor = null;
	    // With the 2-entry palette in main, reds, greens and blues are {0, 255}, giving black text
	    // on a white background; the & 0xff turns the signed byte -1 back into 255.
	    if (bi.getColorModel() instanceof IndexColorModel) 
	    {
	    	// first palette entry is the font colour, last one the background
	    	IndexColorModel icm = (IndexColorModel) bi.getColorModel();
            int size = icm.getMapSize();
            byte[] reds = new byte[size];
            icm.getReds(reds); 
            byte[] greens = new byte[size];
            icm.getGreens(greens);
            byte[] blues = new byte[size];
            icm.getBlues(blues);
            
            fontColor = new Color(reds[0] & 0xff, greens[0] & 0xff, blues[0] & 0xff);
            backgroundColor = new Color(reds[size - 1] & 0xff, greens[size - 1] & 0xff, blues[size - 1] & 0xff);	    	
	    }
	    else 
	    {
	    	fontColor = defaultFontColor;
	    	backgroundColor = defaultBackgroundColor;
	    }
	    
	    // Alpha images skip the fill, so untouched pixels keep zero alpha and come out transparent
	    // in the PNG.
	    if(!bi.getColorModel().hasAlpha())
	    {
	    	g.setColor(backgroundColor);
	    	g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
	    }	    
	    
	    // Example: width 200 with both margins at 10 clips drawing to x 10 through 190, a
	    // 180-pixel band.
	    g.setClip(leftMargin, 0, bi.getWidth() - (leftMargin + rightMargin), bi.getHeight());
	    
	    //anti-aliasing toggle
	    if((bitDepth != 1 && bitDepth != 2 && bitDepth != 4))
	    	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);	    			
	    
        // Anti-aliasing is enabled above only for bit depths 8 and 16, which are the only other
        // depths the constructor accepts.
        g.setColor(fontColor);
        
        // The font is rebuilt from the current fields on each call, so setter changes apply to the
        // next drawString.
        Font font = new Font(fontName, fontStyle, fontSize);
        g.setFont(font);
	
        FontRenderContext frc = g.getFontRenderContext();
        
        ArrayList<TextLayout> linesList = new ArrayList<TextLayout>();
        float drawHeight = 0;
        // Wrap width equals the clip width, 180 in the example above.
        float initWidth = bi.getWidth() - (leftMargin + rightMargin);	    

        // Each piece is laid out as a separate paragraph, so explicit breaks always start a new
        // line even when the text would fit.
        String[] totalLines = str.split(newline);
        
        for(int j=0; j<totalLines.length; j++)
        {               
        	AttributedString currentedString = new AttributedString(totalLines[j]);
        		        	
        	currentedString.addAttribute(TextAttribute.FONT, font);
        	 	       	 
        	AttributedCharacterIterator iterator = currentedString.getIterator();
        

        	LineBreakMeasurer measurer = new LineBreakMeasurer(iterator, frc);

        	// nextLayout returns the longest run that fits initWidth. After the ascent pushes
        	// drawHeight past the image height, the loop stops; because drawHeight only grows,
        	// every later paragraph also stops at its first layout.
        	while (measurer.getPosition() < iterator.getEndIndex()) 
        	{	 
        		// Text wraps at the width between the margins, so each line fits inside the clip
        		// set above.
        		TextLayout layout = measurer.nextLayout(initWidth);
        		drawHeight += (layout.getAscent());	 
        		if (drawHeight > bi.getHeight()) 
        		{
        			break;
        		}
        		linesList.add(layout);
        		drawHeight += layout.getDescent() + layout.getLeading(); 
        	}
        }
        
        // At least one line must have been kept, otherwise get(0) throws
        // IndexOutOfBoundsException, as with empty text. Every line is assumed as tall as the
        // first. Example: height 200 and two lines of spacing 40 give a first drawPosY of (200 -
        // 80) / 2 = 60.
        float spaceBetweenLines = linesList.get(0).getAscent() + linesList.get(0).getDescent() + linesList.get(0).getLeading();		       
        
        // vertically centre the block of lines
        float drawPosY = (bi.getHeight() - (float)linesList.size() * spaceBetweenLines) / 2;
       
        for(int i=0; i<linesList.size(); i++)
        {
        	TextLayout layout = linesList.get(i);	        	
        	// drawPosY moves down by the ascent to reach the baseline, then by descent plus
        	// leading to reach the top of the next line.
        	drawPosY += layout.getAscent();
        	layout.draw(g, leftMargin, drawPosY);
        	drawPosY += layout.getDescent() + layout.getLeading();
        }	             
	}
	
	/**
	 * The encoder picks palette, grey or RGB output from bi's colour model. An IOException is
	 * printed, not thrown, and whatever bytes were written so far are returned, possibly none.
	 */
	public byte[] encodePNG()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		try 
		{
			PNGEncodeParam param = PNGEncodeParam.getDefaultEncodeParam(bi);	   
			// This sets the output bit depth; it is how 1-, 2- and 4-bit images leave their 8-bit
			// raster samples.
			param.setBitDepth(bitDepth);
			if(interlace == InteraceMethod.Adam7.val)
				param.setInterlacing(true);
		   
			PNGImageEncoder encoder = new PNGImageEncoder(out, param);
		   	encoder.encode(bi);		   
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				out.close();
			} catch (IOException e) 
			{	
				e.printStackTrace();
			}
		}		
		
		// Closing a ByteArrayOutputStream has no effect, so its contents are still available here.
		return out.toByteArray();
	}	

	/**
	 * Returns the right margin that drawString subtracts from the width.
	 */
	public int gKICAghtMargin() 
	{
		return rightMargin;
	}

	public String getFontName() 
	{
		return fontName;
	}

	public int getFontSize() 
	{
		return fontSize;
	}

	public int getFontStyle() 
	{
		return fontStyle;
	}
	
	public int getLeftMargin() {
		return leftMargin;
	}

	/**
	 * Sets the right margin; no range check is done, and only later drawString calls use it.
	 */
	public void sKICAghtMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	/**
	 * The name must match an installed face name from supportedFonts, ignoring case; a null or
	 * unknown name throws IllegalArgumentException and leaves fontName unchanged.
	 */
	public void setFontName(String fontName) 
	{
		boolean supported = false;
		for (String name : supportedFonts)
		{
			if (name.equalsIgnoreCase(fontName))
			{
				supported = true;
				break;
			}
		}
		if(!supported)
			throw new IllegalArgumentException("unsupported font : " + fontName);
		this.fontName = fontName;
	}

	/**
	 * Point size for the next drawString; no range check is done.
	 */
	public void setFontSize(int fontSize) 
	{
		this.fontSize = fontSize;
	}

	public void setFontStyle(int fontStyle) 
	{
		this.fontStyle = fontStyle;
	}		
	
	/**
	 * Sets the left margin in pixels, which is both the clip's left edge and the x position where
	 * drawString draws each line.
	 */
	public void setLeftMargin(int leftMargin) 
	{
		this.leftMargin = leftMargin;
	}
}
