/*
 * Extends V2, again replacing its product id, timer setting and flag offset.
 */
package town.dataserver.blobdecoder;

public class DriveLogBlobDecoderV3 extends DriveLogBlobDecoderV2
{    
	//Constructor
	DriveLogBlobDecoderV3(Blob b)
	{
		super(b);
		productId = "0359270F";
		timeCalc.configure(6, clockConfig.frequency);
		setFlagOffset(89);
	}
}
