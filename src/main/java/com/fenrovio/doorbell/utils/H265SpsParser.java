package com.fenrovio.doorbell.utils;

/**
 * Reads an H.265 SPS bit by bit using static state, so only one parse can run at a time; setData
 * resets all of it before each parse.
 */
public class H265SpsParser{
    static int zeroCount=0;
    static int readPosition =0;
    static byte[] data;
    static int dataEnd;
    static int currentByte;
    static int bitsLeft=0;

    /**
     * Returns 0 past the end instead of throwing, so truncated input yields zero bits rather than
     * an exception.
     */
    private static int readNextByte() {
        if (readPosition >= dataEnd) return 0;
        byte currentByte = data[readPosition++];
        if (currentByte==0)
        {
            zeroCount++;
            // Skip the emulation prevention byte after two zero bytes
            if (readPosition<dataEnd && zeroCount == 2 )
            {
                // After two zero bytes, a following 0x03 is skipped and the zero count restarts,
                // so 00 00 03 01 is read as 00 00 01.
                if (data[readPosition]==3)
                {
                    readPosition++;
                    zeroCount = 0;
                }

            }
        }
        else
            zeroCount = 0;
        return currentByte;
    }


    static int readBit() {
        if (bitsLeft == 0) {
            currentByte = readNextByte();
            bitsLeft = 8;
        }
        bitsLeft--;
        // Bits are taken most significant first: with bitsLeft 7 after a refill, bit 7 of the byte
        // is returned.
        return (currentByte >> bitsLeft) & 0x01;
    }

    static int readUnsignedExpGolomb() {
        int leadingZeroBits = 0;
        // The end check stops the zero count at the buffer end, so a run of zero bytes cannot loop
        // forever.
        while (readPosition <dataEnd && readBit() == 0) {
            leadingZeroBits++;
        }
        int value = readBits(leadingZeroBits);
        // Exp-Golomb: for bits 00101 there are 2 leading zeros, then 01 reads as 1, giving 1 + 4 -
        // 1 = 4.
        return value + (1 << leadingZeroBits) - 1;
    }

    static int readBits(int bitCount) {
        int result = 0;
        for (int i = 0; i < bitCount; i++) {
            result = (result << 1) | readBit();
        }
        return result;
    }
    public static int[] findAndParseSps(byte[] bytes) {
        byte[] sps_nal;
        int[] ret = new int[2];
        if (bytes.length<=2) return ret;
        for (int i=0;i<bytes.length-2;i++)
        {
            // Matches the two-byte H.265 NAL header of an SPS (type 33, layer 0, temporal id 1),
            // then parses from that header.
            if (bytes[i]==0x42 && bytes[i+1]==0x01)//42 01
            {
                sps_nal = new byte[bytes.length-i];
                System.arraycopy(bytes, i, sps_nal, 0, bytes.length-i);
                ret = parseSps(sps_nal);
                break;
            }
        }
        return ret;
    }
    public static int[] parseSps(byte[] sps) {
        int[] ret = new int[2];
        // Inputs shorter than 20 bytes give {0, 0}, the same result as a failed parse.
        if (sps.length<20) return ret;
        setData(sps,sps.length);
        // The 16-bit NAL header is skipped before the SPS fields are read.
        readBits(16); // NAL header
        readBits(4);  // Skip VPS ID
        int maxSubLayersMinus1 = readBits(3);
        // Values above 6 give {0, 0}; the sub-layer arrays below hold 6 entries.
        if (maxSubLayersMinus1>6) return ret;
        readBits(1);  // Temporal ID Nesting Flag

        // Profile, Tier and Level
        readBits(2);  // General Profile Space
        readBits(1);  // General Tier Flag
        readBits(5);  // General Profile IDC
        readBits(32); // General Profile Compatibility Flags
        readBits(1);  // General Progressive Source Flag
        readBits(1);  // General Interlaced Source Flag
        readBits(1);  // General Non-Packed Constraint Flag
        readBits(1);  // General Frame Only Constraint Flag
        readBits(44); // General Reserved Zero Bits
        readBits(8);  // General Level IDC

        // Sub-layer flags
        int[] subLayerProfilePresentFlag = new int[6];
        int[] subLayerLevelPresentFlag = new int[6];
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            subLayerProfilePresentFlag[i] = readBits(1);
            subLayerLevelPresentFlag[i] = readBits(1);
        }
        // Reserved zero 2 bits for sub-layers if present
        if (maxSubLayersMinus1 > 0) for (int i = maxSubLayersMinus1; i < 8; i++) readBits(2);
        // Sub-layer profile and level information
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            if (subLayerProfilePresentFlag[i]!=0) {
                readBits(2);  // Sub-layer Profile Space
                readBits(1);  // Sub-layer Tier Flag
                readBits(5);  // Sub-layer Profile IDC
                readBits(32); // Sub-layer Profile Compatibility Flags
                readBits(1);  // Sub-layer Progressive Source Flag
                readBits(1);  // Sub-layer Interlaced Source Flag
                readBits(1);  // Sub-layer Non-Packed Constraint Flag
                readBits(1);  // Sub-layer Frame Only Constraint Flag
                readBits(44); // Sub-layer Reserved Zero Bits
            }
            if (subLayerLevelPresentFlag[i] != 0) readBits(8); // Sub-layer Level IDC
        }
        int seqParameterSetId = readUnsignedExpGolomb();
        if (seqParameterSetId>15) return ret;
        int chromaFormatIdc = readUnsignedExpGolomb();
        if (seqParameterSetId>3) return ret;
        if (chromaFormatIdc == 3) readBits(1);  // Separate Colour Plane Flag
        int picWidthInLumaSamples = readUnsignedExpGolomb();
        int picHeightInLumaSamples = readUnsignedExpGolomb();
        // Parsing stops at the picture dimensions
        ret[0] = picWidthInLumaSamples;
        ret[1] = picHeightInLumaSamples;
        return ret;
    }
    static void setData(byte[] kdata,int length)
    {
        data = kdata;
        dataEnd = length;
        readPosition=0;
        bitsLeft=0;
        currentByte=0;
        zeroCount=0;
    }

}
