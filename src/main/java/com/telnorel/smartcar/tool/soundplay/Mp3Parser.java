/*
 * Reads an MP3 file's layout to estimate its length in seconds and to pull out embedded cover art.
 * parseMp3 first skips an ID3 tag, writing any APIC JPEG to the file path plus ".jpg". It then
 * looks for a frame sync whose header decodes to a nonzero rate and whose computed frame length
 * lands on another header with the same first two bytes. The header helpers fill one Mp3Info in a
 * fixed order: version and layer come first because the bitrate, sample-rate and sample-count
 * lookups choose table columns from them, and frame length comes last because it needs all the
 * others.
 */
package com.telnorel.smartcar.tool.soundplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp3Parser {
	
	/**
	 * Steps one byte at a time from pos until a 0xFF byte is followed by a byte with its top three
	 * bits set, and returns the offset of that 0xFF. If fewer than two bytes remain, it returns
	 * the current offset instead.
	 */
	private static int findFrameSync(RandomAccessFile strm, int pos) {
		byte b[] = new byte[2];
		do {
			try {
				strm.seek(pos);
				if (strm.read(b) < 2) return pos;
			} catch(IOException e) {
				e.printStackTrace();
			}
			pos++;
		} while ( !((b[0] & 0xff) == 0xff) || !((b[1] & 0xe0) == 0xe0) );
		return pos-1;
	}	
	
	public static Mp3Info parseMp3(String f, int length) throws Exception {		
		
		Mp3Info mp3info = new Mp3Info();
		mp3info.fileLength = length;
		File file = new File(f);
		RandomAccessFile strm = new RandomAccessFile(file,"r");
		int fpos = 0;
		byte b[] = new byte[10];
		strm.read(b);
		String tag = new String(b,0,3);
		if (tag.equals("ID3")) {
			int size =  ((b[6] & 0x7F) << 21) | ((b[7] & 0x7F) << 10) | ((b[8] & 0x7F) << 7);
			fpos = (b[9] & 0x7F) + 10 | size;
			// Flag bit 0x40 marks an extended header, and ten bytes of it are read past here.
			if ((b[5] & 0x40) == 0x40) {
				strm.read(b); //extended header;
			}

			int len;
			int nlen;
			// Each ID3 frame has a 10-byte header: four ID bytes, then a big-endian 32-bit size in
			// bytes 4 to 7. The walk stops at an MPEG sync, a size of zero or less, or end of
			// file.
			while( true ) {
				//skip tag frames, saving an APIC picture as a JPEG next to the file
				len = strm.read(b);
				nlen = ((b[4]&0xff)<<24) | ((b[5]&0xff)<<16) | ((b[6]&0xff)<<8) | (b[7]&0xff);
				if ( ( (b[0] & 0xff) == 0xff) && ( (b[1] & 0xe0) == 0xe0) ) break;
				if ((new String(b,0,4)).equals("APIC")&&(nlen>14)) {						
					byte c[] =  {(byte)0xff,(byte)0xd8};
					
					byte before[] = new byte[1];
					boolean has_ff = false;
					int i=0;
					// Scans the picture data for the JPEG start marker FF D8. When it finds it, i
					// is the index of the D8 byte, so i+1 bytes of the frame have been consumed.
					for ( i=0;i<nlen;i++) {
						strm.read(before);
						if (before[0] == c[0]) {
							has_ff = true;
						} else {
							if (before[0] == c[1]) {	
								if (has_ff == true) break;
							} 
							has_ff = false;
						}						
					}
					FileOutputStream fos = new FileOutputStream(f+".jpg");
					fos.write(c);
					// Example: with nlen 5000 and the marker ending at i 20, 4979 bytes remain to
					// copy. With no marker, i equals nlen, so nothing more is copied and the file
					// holds only the marker.
					int remaining = (i < nlen) ? nlen - i - 1 : 0;
					byte buf[] =new byte[1024*80];
					int chunks = remaining / buf.length;
					int rest = remaining % buf.length;
					for (int k=0;k<chunks;k++) {
						strm.read(buf);
						fos.write(buf);
					}
					strm.read(buf,0,rest);
					fos.write(buf,0,rest);
					fos.close();
					
				} else {
					strm.skipBytes(nlen);
				}				
				Thread.sleep(200);
				if ( (nlen<=0) || (len == -1) ) {
					break;
				}
			}
			// When the walk stopped on a 10-byte read that was not at end of file, the audio is
			// taken to start at the beginning of that read.
			if ((len != -1) &&(nlen>=0))
				fpos = (int) strm.getFilePointer() - 10;
			strm.seek(fpos);
		} 
		strm.seek(fpos);
		byte[] header = new byte[4];
		// A sync pattern alone can occur inside data. A candidate therefore counts only if it
		// decodes to a rate and the bytes one frame length later repeat its first two header
		// bytes; otherwise the search resumes one byte further on.
		do {
			fpos = Mp3Parser.findFrameSync(strm, fpos);
			strm.seek(fpos);
			strm.read(header); //get the next 4 bytes
			Mp3Parser.parseFrameHeader(header,mp3info);
			
			if ( (mp3info.sampleRate==0) && (mp3info.bitrate==0) ) {
				fpos += 1;
				continue;
			} else {
				strm.skipBytes(mp3info.frameLength-4); //SKIP TO THE NEXT HEADER
				b = new byte[2];
				strm.read(b);				
			}
			if ((header[0] == b[0]) && (header[1] == b[1])) {
				strm.seek(fpos + 4);
				break;
			}
			fpos += 1;
			strm.seek(fpos);
		} while(fpos < mp3info.fileLength);
		// The stream now sits just after the accepted header. VBRI is checked at the start of the
		// side information, and Xing or Info is read right after it.
		b = new byte[mp3info.sideInfoSize]; //now checking the first frame for Xing / VBRI tags for vbr
		strm.read(b);
		if ( (new String(b,0,4)).toLowerCase().equals("vbri")) {
			mp3info.frameCount = ((b[14]&0xff)<<24) | ((b[15]&0xff)<<16) | ((b[16]&0xff)<<8) | (b[17]&0xff);
		} 
		b = new byte[4];
		strm.read(b);
		String xing = new String(b);
		if ((xing.toLowerCase().equals("xing")) || (xing.toLowerCase().equals("info"))) {
			// Reads the flags word without testing it, then takes the next four bytes as the
			// big-endian frame count.
			strm.read(b); //skipped flags 
			strm.read(b);
			mp3info.frameCount = ((b[0]&0xff)<<24) | ((b[1]&0xff)<<16) | ((b[2]&0xff)<<8) | (b[3]&0xff);
			mp3info.applyFrameCount();
		}
		strm.close();
		// Example: 1000 frames of 1152 samples at 44100 Hz gives about 26 seconds. Without a
		// count, the bytes after the first frame, less a fixed tail, are divided into frames and
		// scaled by a fixed factor.
		mp3info.duration = (mp3info.frameCount != 0) ? (mp3info.frameCount * mp3info.samplesPerFrame / mp3info.sampleRate) : (mp3info.fileLength-fpos-128)/mp3info.frameLength*0.026;
		return mp3info;
	}

	private static void parseVersion(byte b, Mp3Info mp3info) {
		switch ((b & 0x18) >>> 3) {
		case 0:
			mp3info.version = 3;
			break; // MPEG 2.5
		case 1:
			mp3info.version = 0;
			break; // reserved
		case 2:
			mp3info.version = 2;
			break; // MPEG 2
		case 3:
			mp3info.version = 1;
			break; // MPEG 1
		}
	}

	private static void parseLayer(byte b, Mp3Info mp3info) {
		switch ((b & 0x6) >>> 1) {
		case 0:
			mp3info.layer = 0;
			break; // reserved
		case 1:
			mp3info.layer = 3;
			break; // layer 3
		case 2:
			mp3info.layer = 2;
			break; // layer 2
		case 3:
			mp3info.layer = 1;
			break; // layer 1
		}

	}

	// parse the 4-byte frame header (assumes frame sync)
	private static void parseFrameHeader(byte[] header, Mp3Info mp3info) {

		byte b = header[1];
		
		Mp3Parser.parseVersion(b, mp3info);
		Mp3Parser.parseLayer(b, mp3info);
		mp3info.protection = (b & 0x1);

		b = header[2];
		Mp3Parser.parseBitrate(b, mp3info);
		Mp3Parser.parseSampleRate(b, mp3info);
		mp3info.padding = (b & 0x2) >>> 1;

		b = header[3];
		// Channel mode 3 selects row 0 of the side-information table, and every other mode selects
		// row 1.
		mp3info.channelIndex = (((b & 0xC0) >>> 6) >= 3) ? 0 : 1;

		Mp3Parser.computeSamples(mp3info);
		Mp3Parser.computeFrameLength(mp3info);


	}

	// parse the bitrate index described in b
	private static void parseBitrate(byte b, Mp3Info mp3info) {
		int index = (b & 0xf0) >>> 4;
		int column = 0;

		// Column 0 serves MPEG 1 layer 1; columns 1 and 2 serve MPEG 1 layers 2 and 3; columns 3
		// to 5 serve layers 1 to 3 of MPEG 2 and 2.5. A reserved version or layer also falls back
		// to column 0.
		switch (mp3info.version) {
		case 1:
			switch (mp3info.layer) {
			case 2:
				column = 1;
				break;
			case 3:
				column = 2;
				break;
			} 
			break; // MPEG-I
		case 2:
		case 3:
			switch (mp3info.layer) {
			case 1:
				column = 3;
				break;
			case 2:
				column = 4;
				break;
			case 3:
				column = 5;
				break;
			}
			break;
		}
		mp3info.bitrate = Mp3Info.bitrateTable[index][column];
	}

	// parse the sample rate described in b
	private static void parseSampleRate(byte b, Mp3Info mp3info) {
		// Bits 3 and 2 give the row. MPEG 1 and reserved versions use column 0, MPEG 2 uses column
		// 1, and MPEG 2.5 uses column 2.
		int index = (b & 0xC) >>> 2;
		int column = 0;

		switch (mp3info.version) {
			case 2:
				column = 1;
				break;
			case 3:
				column = 2;
				break;

		}

		mp3info.sampleRate = Mp3Info.sampleRateTable[index][column];
	}

	private static void computeFrameLength(Mp3Info mp3info) {
		// depends on the version and the channel mode
		int i = mp3info.channelIndex;
		int j = 0;
		// MPEG 2 and 2.5 share the second side-information column.
		switch (mp3info.version) {
		case 2:
			j = 1;
			break;
		case 3:
			j = 1;
			break;
		}

		mp3info.sideInfoSize = Mp3Info.sideInfoTable[i][j];
		// Layer 1 counts in 4-byte slots, while other layers divide samples per frame by 8 to get
		// bytes. Example: with samplesPerFrame 1152, bitrate 128 and sampleRate 44100,
		// 144*1000*128/44100 gives 417 bytes plus padding. A zero sample rate yields 0 instead of
		// a division by zero.
		mp3info.frameLength = (mp3info.sampleRate == 0) ? 0 : (mp3info.layer == 1) ? (12000 * mp3info.bitrate / mp3info.sampleRate + mp3info.padding) * 4 : mp3info.samplesPerFrame / 8 * 1000 * mp3info.bitrate / mp3info.sampleRate + mp3info.padding;
	}

	private static void computeSamples(Mp3Info mp3info) {
		// A reserved layer 0 is clamped to the layer-1 row so the lookup stays in range.
		int i = mp3info.layer - 1;
		if (i < 0) i = 0;
		int j = 0;
		switch (mp3info.version) {
			case 2:
				j = 1;
				break;
			case 3:
				j = 2;
				break;
		}
		mp3info.samplesPerFrame = Mp3Info.samplesTable[i][j];

	}

}
