package EvveRo;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** SSH user authentication (RFC 4252, password) and session channels (RFC 4254) of one connection. */
public abstract class ServerSession extends SessionConfig
{
	private static final AtomicInteger CHANNELS = new AtomicInteger();

	private final Map<String, ChannelInfo> channels = new HashMap<>();
	private boolean authenticated;
	private boolean bannerSent;
	private int failures;

	ServerSession(SshServer server, Socket socket, String host)
	{
		super(server, socket, host);
	}

	@Override
	boolean handle(int type, SubsystemRequest request, byte[] payload) throws Exception
	{
		if (type == 5)
		{
			String service = request.readString();
			boolean[] accept = { false };
			this.server.onServiceRequest(this.id, service, accept);
			if (!accept[0])
			{
				throw new SftpException(7, "Service " + service + " is not available.");
			}
			send(new SubsystemRequest(6).putString(service));
		}
		else if (type == 50)
		{
			authenticate(request);
		}
		else if (type == 80)
		{
			request.readString();
			if (request.readBoolean())
			{
				send(new SubsystemRequest(82));
			}
		}
		else if (type == 90 && this.authenticated)
		{
			String channelType = request.readString();
			ChannelInfo channel = new ChannelInfo();
			int number = CHANNELS.incrementAndGet();
			channel.id = "" + number;
			channel.remoteId = request.readInt();
			channel.remoteWindow = request.readInt() & 0xffffffffL;
			channel.remoteMaxPacket = request.readInt();
			boolean[] accept = { false };
			if (this.channels.size() < this.maxChannels)
			{
				this.server.onChannelOpenRequest(this.id, channel.id, channelType, payload, accept);
			}
			if (!accept[0])
			{
				send(new SubsystemRequest(92).putInt(channel.remoteId).putInt(1).putString("Channel type " + channelType + " refused.").putString(""));
				return true;
			}
			this.channels.put(channel.id, channel);
			send(new SubsystemRequest(91).putInt(channel.remoteId).putInt(number).putInt(this.windowSize).putInt(this.maxPacketSize));
		}
		else if (type >= 93 && type <= 98)
		{
			ChannelInfo channel = this.channels.get("" + (request.readInt() & 0xffffffffL));
			if (channel != null)
			{
				channelMessage(type, channel, request, payload);
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	private void channelMessage(int type, ChannelInfo channel, SubsystemRequest request, byte[] payload) throws Exception
	{
		if (type == 93)
		{
			channel.remoteWindow += request.readInt() & 0xffffffffL;
		}
		else if (type == 94)
		{
			byte[] data = request.readBytes();
			channel.consumed += data.length;
			if (channel.consumed > this.windowSize / 2)
			{
				send(new SubsystemRequest(93).putInt(channel.remoteId).putInt(channel.consumed));
				channel.consumed = 0;
			}
			this.server.onChannelData(this.id, channel.id, data);
			received();
		}
		else if (type == 96)
		{
			this.server.onChannelEof(this.id, channel.id);
		}
		else if (type == 97)
		{
			closeChannel(channel.id);
			this.channels.remove(channel.id);
			this.server.onChannelClosed(this.id, channel);
		}
		else if (type == 98)
		{
			String requestType = request.readString();
			boolean wantReply = request.readBoolean();
			boolean[] success = { false };
			this.server.onChannelRequest(this.id, channel.id, requestType, payload, success);
			if (wantReply)
			{
				send(new SubsystemRequest(success[0] ? 99 : 100).putInt(channel.remoteId));
			}
			if (success[0])
			{
				this.server.onChannelRequested(this.id, channel.id, requestType, payload);
			}
		}
	}

	private void authenticate(SubsystemRequest request) throws Exception
	{
		String user = request.readString();
		String service = request.readString();
		String method = request.readString();
		if (this.authenticated)
		{
			return;
		}
		boolean[] accept = { false };
		boolean[] partial = { false };
		String[] methods = { String.join(",", this.authMethods) };
		String password = "";
		if (method.equals("password"))
		{
			request.readBoolean();
			password = request.readString();
		}
		if (method.equals("none") || method.equals("password"))
		{
			this.server.onUserAuthRequest(this.id, user, service, method, password, accept, partial, methods, "");
		}
		if (!this.bannerSent && this.banner.length() > 0)
		{
			send(new SubsystemRequest(53).putString(this.banner).putString(""));
		}
		this.bannerSent = true;
		if (accept[0])
		{
			this.authenticated = true;
			this.socket.setSoTimeout(this.idleTimeout * 1000);
			status("User " + user + " authenticated with " + method + ".");
			send(new SubsystemRequest(52));
			return;
		}
		if (!method.equals("none") && ++this.failures >= this.maxAuthAttempts)
		{
			throw new SftpException(14, "Too many authentication failures for " + user + ".");
		}
		SubsystemRequest failure = new SubsystemRequest(51).putString(methods[0]);
		failure.write(partial[0] ? 1 : 0);
		send(failure);
	}

	void sendData(ChannelInfo channel, byte[] data) throws Exception
	{
		for (int offset = 0; offset < data.length && !channel.closed; )
		{
			if (channel.remoteWindow <= 0)
			{
				dispatch(read());
				continue;
			}
			int length = (int)Math.min(Math.min(data.length - offset, channel.remoteWindow), channel.remoteMaxPacket);
			send(new SubsystemRequest(94).putInt(channel.remoteId).putBytes(data, offset, length));
			channel.remoteWindow -= length;
			offset += length;
		}
	}

	ChannelInfo channel(String channelId)
	{
		return this.channels.get(channelId);
	}

	void closeChannel(String channelId)
	{
		ChannelInfo channel = this.channels.get(channelId);
		if (channel != null && !channel.closed)
		{
			channel.closed = true;
			try
			{
				send(new SubsystemRequest(97).putInt(channel.remoteId));
			}
			catch (IOException ignored)
			{
			}
		}
	}

	abstract void channelData(String channelId, byte[] data);

	abstract void received() throws Exception;
}
