package EvveRo;

public class ChannelInfo
{
	String id;
	int remoteId;
	long remoteWindow;
	int remoteMaxPacket;
	int consumed;
	boolean closed;
}
