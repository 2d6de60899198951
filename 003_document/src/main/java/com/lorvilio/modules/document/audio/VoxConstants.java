/*
 * Integer options for vox conversion: two sample rates in hertz, three vox encoding codes and two
 * bit codes.
 */
package com.lorvilio.modules.document.audio;

public interface VoxConstants {

	int VR_6K = 6000;
	int VR_8K = 8000;

	int VF_ADPCM = 1;
	int VF_MULAW = 2;
	int VF_ALAW = 3;

	int BIT_RATE_VB_8 = 1;
	int BIT_RATE_VB_16 = 2;
}
