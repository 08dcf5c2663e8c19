package com.fennenex.utillibrary.IO;

/**
 * Class para dividir logs grandes em pedaços.
 */
public class BigTextLog {

	private static final int MAX_LOG_ENTRY = 1024;

	/**
	 * "Quebra" em pedaços de até MAX_LOG_ENTRY caracteres o texto que se deseja imprimir no log.
	 */
	public static void d(String TAG, String s){

		int i = 0;
		int lastPosition = 0;
		// For 2500 characters this gives 0–1024 and 1024–2048, and then a 452-character remainder.
		for(i = MAX_LOG_ENTRY; i < s.length(); i+=MAX_LOG_ENTRY){
			s.substring(lastPosition, i);
			lastPosition = i;
		}

		// resto do texto
		int remain = s.length() - lastPosition;
		if(remain > 0)
			s.substring(lastPosition);

	}
	
}
