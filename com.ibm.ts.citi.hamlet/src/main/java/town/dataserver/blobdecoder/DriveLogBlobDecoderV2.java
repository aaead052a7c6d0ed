/*
 * Drive log decoding with another product id, timer setting and flag offset.
 */
package town.dataserver.blobdecoder;

public class DriveLogBlobDecoderV2 extends DriveLogBlobDecoder
{    
	
	//Constructor
	DriveLogBlobDecoderV2(Blob b)
	{
		super(b);
		productId = "0359260F";
		timeCalc.configure(6, clockConfig.frequency);
		setFlagOffset(87);
	}
}
