/*
 * Encodes a DataBean to bytes with DataBeanProtocolConverter and decodes it again, checking that
 * each value keeps its Java type and that a key with two values keeps both, in order.
 */
package com.ibm.ts.citi.socket;

import com.ibm.ts.citi.model.DataBean;

import org.junit.Assert;
import org.junit.Test;

public class DataBeanProtocolConverterTest {

    @Test
    public void beanRoundTrips() {
        DataBean bean = new DataBean();
        bean.addValue("_VALID", Boolean.TRUE);
        bean.addValue("_ID", Integer.valueOf(121));
        // A non-ASCII character checks that the string encoding survives the round trip.
        bean.addValue("PACKAGE NAME", "CITI \u00e4");
        bean.addValue("PACKAGE NAME", "second");
        // 1L << 40 does not fit in 32 bits, so a long cut down to an int would fail this check.
        bean.addValue("SIZE", Long.valueOf(1L << 40));
        bean.addValue("PORT", Short.valueOf((short) 7));
        bean.addValue("FLAG", Byte.valueOf((byte) 15));
        bean.addValue("DATA", new byte[] {0, 1, (byte) 255});

        DataBean back = DataBeanProtocolConverter.byteArray2DataBean(DataBeanProtocolConverter.dataBean2ByteArray(bean));

        Assert.assertEquals(Boolean.TRUE, back.getValue("_VALID", 0));
        Assert.assertEquals(Integer.valueOf(121), back.getValue("_ID", 0));
        Assert.assertEquals(bean.getAllValues("PACKAGE NAME"), back.getAllValues("PACKAGE NAME"));
        Assert.assertEquals(Long.valueOf(1L << 40), back.getValue("SIZE", 0));
        Assert.assertEquals(Short.valueOf((short) 7), back.getValue("PORT", 0));
        Assert.assertEquals(Byte.valueOf((byte) 15), back.getValue("FLAG", 0));
        Assert.assertArrayEquals(new byte[] {0, 1, (byte) 255}, back.getByteArrayValue("DATA", 0));
        // Seven keys: PACKAGE NAME counts once even though it holds two values.
        Assert.assertEquals(7, back.size());
    }
}
