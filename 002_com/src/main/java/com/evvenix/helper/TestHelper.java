/*
 * Eagerly created singleton holding a mutable int, testCode, which starts at NODBDECODE (1).
 */
package com.evvenix.helper;

public class TestHelper
{

	private static final TestHelper ourInstance = new TestHelper();

	public static TestHelper getInstance()
	{
		return ourInstance;
	}

	public int testCode = NODBDECODE;
	
	public final static int NODBDECODE = 1;

	private TestHelper()
	{
	}
}
