package com.BraraLin.translate;

/**
 * Asks the app's server for the dictionary entry of a word, as HTML.
 */
public class RpcTranslator extends CloudTranslator
{
	private RpcTranslator()
	{
		super("dictionary");
	}

	public static RpcTranslator create()
	{
		return new RpcTranslator();
	}
}
