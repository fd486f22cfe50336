package EvveRo;

import java.util.Enumeration;
import java.util.Hashtable;

public class OAuthTokenHelper
{
	public static void requestAccessToken(OAuthParams params, RequestLogger logger, boolean hideInfo)
		throws QueryException
	{
		OAuthClient client;

		if (params.getLogger() != null)
		{
			client = new OAuthClient(params.getLogger());
		}
		else
		{
			client = new OAuthClient(logger);
		}

		boolean bError = false;
		String version = StringUtils.ifNull(params.getOAuthVersion(), "1.0");

		client.setOAuthVersion(version);
		client.f(params.isClientGrant());
		client.l(params.f());
		client.a(params.d());
		client.b(params.e());
		client.d(params.r());
		client.u(params.q());
		client.e(params.s());
		client.setAuthHeaderMethod(params.getAuthHeaderMethod());
		client.o(params.M());
		client.p(params.N());
		client.a(params.O());
		client.d(params.P());

		applyConnectionSettings(client, params);

		if (!params.isClientGrant())
		{
			if (version.equals("1.0"))
			{
				client.g(params.g());
				client.h(params.h());
				client.c(params.i());
			}
			else if (version.equals("2.0"))
			{
				client.a(params.t());
				client.b(params.y());
				if ((params.y()) || (params.t()))
				{
					client.setSignature(OAuthSignatures.sign(params));
				}
				if (!params.t())
				{
					client.m(StringUtils.ifNull(params.l(), ""));
					if (params.j())
					{
						client.k(params.k());
					}
				}
			}
		}

		copyExtraParams(params, client);

		String sRequestContent = params.getBody();

		if (!StringUtils.isNullOrEmpty(sRequestContent))
		{
			client.addPostData(sRequestContent);
			client.setContentType("application/x-www-form-urlencoded");
		}

		try
		{
			bError = true;

			if (params.isClientGrant())
			{
				client.requestClientToken(params.getAccessTokenUrl());
			}
			else
			{
				boolean shouldEncryptSecret = false;
				boolean useBasicAuthToGetToken = false;
				boolean shouldIncludeCredentials = true;
				String authHeaderMethod = params.getAuthHeaderMethod();

				if (!StringUtils.isNullOrEmpty(authHeaderMethod))
				{
					if (authHeaderMethod.equals("shouldEncryptSecret"))
					{
						shouldEncryptSecret = true;
					}
					if (authHeaderMethod.equals("useBasicAuthToGetToken"))
					{
						useBasicAuthToGetToken = true;
					}
					if (authHeaderMethod.equals("sendAuthViaPostData"))
					{
						useBasicAuthToGetToken = false;
					}
					if (StringUtils.contains(authHeaderMethod, "notIncludeCredentials", true))
					{
						shouldIncludeCredentials = false;
					}
				}

				client.c(params.af());
				client.c(params.ag());

				String sApp = "";

				if (!StringUtils.isNullOrEmpty(params.getApp()))
				{
					sApp = params.getApp();
				}

				client.e(sApp);
				client.d(params.ah());
				client.f(params.aj());
				client.requestToken(
					params.getAccessTokenUrl(), params.b(), params.getGrantType(), shouldEncryptSecret, useBasicAuthToGetToken, shouldIncludeCredentials, params.o(), params.getExtraParams(), params.p());
			}

			bError = false;
			params.setAccessToken(client.getAccessToken());
			params.setTokenSecret(client.getTokenSecret());

			if ((!hideInfo) && (logger != null))
			{
				logger.setOutput("token", client.getAccessToken());
				logger.setOutput("token_secret", client.getTokenSecret());
			}
		}
		finally
		{
			handleTokenResponse(params, logger, client, hideInfo, bError);
		}

		if ((!hideInfo) && (logger != null))
		{
			logger.endRow();
		}
	}

	private static void handleTokenResponse(
		OAuthParams params,
		RequestLogger logger,
		OAuthClient client,
		boolean bHideInfo,
		boolean bError)
		throws QueryException
	{
		params.r(client.d());
		params.s(client.e());

		for (int i = 0; i < client.getParamCount(); i++)
		{
			String sName = client.getParamName(i).toLowerCase();

			if (sName.equals("expires_in"))
			{
				params.setExpiresIn(StringUtils.parseInt(client.getParamValue(i), -1));
			}
			else if (sName.equals("refresh_token"))
			{
				params.setRefreshToken(client.getParamValue(i));
			}

			if (!sName.equals("oauth_token") && !sName.equals("oauth_token_secret") && !sName.equals("access_token"))
			{
				if ((!bHideInfo) && (logger != null))
				{
					logger.setOutput("param:" + client.getParamName(i), StringUtils.ifNull(client.getParamValue(i), ""));
				}
				else
				{
					params.getExtraParams().put(client.getParamName(i), StringUtils.ifNull(client.getParamValue(i), ""));
				}
			}
		}

		if ((bError) && (!bHideInfo) && (logger != null))
		{
			logger.log("ERROR", "");
		}
	}

	private static void applyConnectionSettings(OAuthClient oc, OAuthParams params)
		throws QueryException
	{
		oc.setConnectionSetting("SSLCert", params.getSslServerCert());
		oc.setConnectionSetting("firewall_server", params.getFirewallServer());
		oc.setConnectionSetting("firewall_type", params.getFirewallType());
		oc.setConnectionSetting("firewall_user", params.getFirewallUser());
		oc.setConnectionSetting("firewall_password", params.getFirewallPassword());
		oc.setConnectionSetting("firewall_port", params.getFirewallPort());
		oc.setConnectionSetting("proxy_auto", params.getProxyAuto());
		oc.setConnectionSetting("proxy_authscheme", params.getProxyAuthScheme());
		oc.setConnectionSetting("proxy_ssltype", params.getProxySslType());
		oc.setConnectionSetting("proxy_server", params.getProxyServer());
		oc.setConnectionSetting("proxy_user", params.getProxyUser());
		oc.setConnectionSetting("proxy_password", params.getProxyPassword());
		oc.setConnectionSetting("proxy_port", params.getProxyPort());
		oc.setConnectionSetting("recordtofile", params.getRecordToFile());
	}

	public static void throwOAuthError(Exception ex, ErrorHandler errors, String oauthError, String oauthErrorDetails, String oauthErrorUri)
		throws QueryException
	{
		String sMessage = "Failed to retrieve OAuth token information.";
		String sTmpMsg = "";

		String sError = StringUtils.ifNull(oauthError, "");
		String sErrorDetails = StringUtils.ifNull(oauthErrorDetails, "");
		String sUri = StringUtils.ifNull(oauthErrorUri, "");

		if (!sError.equals(""))
		{
			sTmpMsg = sTmpMsg + sError;
		}

		if (!sErrorDetails.equals(""))
		{
			if (!sError.equals(""))
			{
				sTmpMsg = sTmpMsg + ": ";
			}

			sTmpMsg = sTmpMsg + sErrorDetails;
		}

		if (!sUri.equals(""))
		{
			sTmpMsg = sTmpMsg + " (more details at " + sUri + ")";
		}

		if (!StringUtils.isNullOrEmpty(sTmpMsg))
		{
			sMessage += " " + sTmpMsg;
		}
		else if (ex!=null)
			sMessage += " " + StringUtils.exceptionMessage(ex);

		throw ExceptionFactory.create(ErrorBuilder.create(sMessage).withCode(196612).withDetail("oauth.error", oauthError).withDetail("oauth.error.description", oauthErrorDetails).withDetail("oauth.error.uri", oauthErrorUri).build());
	}

	private static void copyExtraParams(OAuthParams params, OAuthClient client)
		throws QueryException
	{
		Hashtable ht = params.getExtraParams();

		if ((ht != null) && (ht.size() > 0))
		{
			Enumeration keys = ht.keys();

			while (keys.hasMoreElements())
			{
				String sKey = (String)keys.nextElement();
				String sValue = (String)ht.get(sKey);

				client.addPostParam(sKey, sValue);
			}
		}
	}
}
