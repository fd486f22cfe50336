package EvveRo;

public abstract interface StringSplitter
{
	public abstract String[] splitValues(String paramString1, String paramString2, String paramString3);
}
