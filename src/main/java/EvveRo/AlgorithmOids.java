package EvveRo;

class AlgorithmOids
{
	public static String hashNameFromOid(String privateOid)
	{
		try
		{
			return hashOidToName(privateOid);
		}
		catch (Exception ex)
		{
		}

		return "";
	}

	public static String hashOidToName(String oid)
	{
		if (oid.equals("1.2.840.113549.2.5"))
		{
			return "md5";
		}
		if ((oid.equals("1.3.14.3.2.26")) || (oid.equals("1.2.840.113549.1.1.5")))
		{
			return "sha1";
		}
		if ((oid.equals("2.16.840.1.101.3.4.2.1")) || (oid.equals("1.2.840.113549.1.1.11")) || (oid.equals("2.16.840.1.101.3.4.3.2")))
		{
			return "sha256";
		}
		if ((oid.equals("2.16.840.1.101.3.4.2.2")) || (oid.equals("1.2.840.113549.1.1.12")))
		{
			return "sha384";
		}
		if ((oid.equals("2.16.840.1.101.3.4.2.3")) || (oid.equals("1.2.840.113549.1.1.13")))
		{
			return "sha512";
		}
		if ((oid.equals("2.16.840.1.101.3.4.2.4")) || (oid.equals("1.2.840.113549.1.1.14")))
		{
			return "sha224";
		}

		throw new SftpException(508, "Unknown hash oid:" + oid);
	}

	public static String hashNameToOid(String name)
	{
		if (name.equalsIgnoreCase("md5"))
		{
			return "1.2.840.113549.2.5";
		}
		if ((name.equalsIgnoreCase("sha1")) || (name.equalsIgnoreCase("sha-1")))
		{
			return "1.3.14.3.2.26";
		}
		if ((name.equalsIgnoreCase("sha256")) || (name.equalsIgnoreCase("sha-256")))
		{
			return "2.16.840.1.101.3.4.2.1";
		}
		if ((name.equalsIgnoreCase("sha384")) || (name.equalsIgnoreCase("sha-384")))
		{
			return "2.16.840.1.101.3.4.2.2";
		}
		if ((name.equalsIgnoreCase("sha512")) || (name.equalsIgnoreCase("sha-512")))
		{
			return "2.16.840.1.101.3.4.2.3";
		}
		if ((name.equalsIgnoreCase("sha224")) || (name.equalsIgnoreCase("sha-224")))
		{
			return "2.16.840.1.101.3.4.2.4";
		}

		throw new SftpException(508, "Unknown hash oid:" + name);
	}

	public static String rsaPaddingFromOid(String oid)
	{
		if (oid.equals("1.2.840.113549.1.1.7"))
		{
			return "RSAES-OAEP";
		}

		return "RSAES-PKCS1-v1_5";
	}

	public static String signatureSchemeFromOid(String oid)
	{
		if (oid.equals("1.2.840.113549.1.1.10"))
		{
			return "RSASSA-PSS";
		}

		return "RSASSA-PKCS1-v1_5";
	}

	public static int cipherKeySizeFromOid(String oid)
	{
		if (oid.equals("1.2.840.113549.3.2"))
		{
			return 128;
		}
		if (oid.equals("1.2.840.113549.3.7"))
		{
			return 192;
		}
		if (oid.equals("1.3.14.3.2.7"))
		{
			return 64;
		}
		if (oid.equals("1.2.840.113549.3.4"))
		{
			return 128;
		}
		if (oid.equals("2.16.840.1.101.3.4.1.2"))
		{
			return 128;
		}
		if (oid.equals("2.16.840.1.101.3.4.1.22"))
		{
			return 192;
		}
		if (oid.equals("2.16.840.1.101.3.4.1.42"))
		{
			return 256;
		}

		return -1;
	}
}
