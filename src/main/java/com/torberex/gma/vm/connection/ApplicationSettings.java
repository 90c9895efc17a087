/*
 * Works out which compiled module to launch, from which directory, and with what parameters and
 * environment. The constructor accepts a module path directly or an .xcf XML descriptor. A
 * descriptor can redirect the directory and module and supplies parameters and environment
 * variables the caller did not pass. The resolved module must then exist and end in .42r or .42m,
 * otherwise IllegalArgumentException is thrown. Getters expose the result.
 */
package com.torberex.gma.vm.connection;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ApplicationSettings {
	/**
	 * Empty defaults are replaced by the caller's own collections when those are non-null, so
	 * descriptor entries are never merged into caller-supplied ones.
	 */
	private ArrayList<String>    mParameters           = new ArrayList<>();
	private Map<String, String>  mEnvironmentVariables = new HashMap<>();
	private String               mApplicationDir;
	private String               mModule;
	private long                 mId;

	public ApplicationSettings(
			final String executablePath, final ArrayList<String> parameters, final Map<String, String> environmentVariables) throws RuntimeException, IOException {
		Log.v("public ApplicationSettings(executablePath='", executablePath, "', parameters='", parameters, "', environmentVariables='", environmentVariables, "')");
		
		// Construction time in milliseconds, so two settings built in the same millisecond share
		// an id.
		mId = System.currentTimeMillis();
		File executableFile = new File(executablePath);
		mApplicationDir = executableFile.getAbsoluteFile().getParent();
		mModule = executableFile.getName();
		if (parameters != null) {
			mParameters = parameters;
		}
		if (environmentVariables != null) {
			mEnvironmentVariables = environmentVariables;
		}
		// The extension check ignores case. Passing a non-null collection, even an empty one,
		// keeps the descriptor's PARAMETERS or ENVIRONMENT_VARIABLE entries out.
		if (FileHelper.getExtension(executableFile).toLowerCase(Locale.US).equals("xcf")) {
			readXcf(executableFile, parameters != null, environmentVariables != null);
		}
		// Built from the possibly descriptor-updated directory and module, so an .xcf path itself
		// never passes the 42r/42m check.
		File moduleFile = new File(mApplicationDir, mModule);
		if (!moduleFile.exists()) {
			throw new IllegalArgumentException("'" + moduleFile.getPath() + "' file doesn't exist");
		}
		String extension = FileHelper.getExtension(moduleFile).toLowerCase(Locale.US);
		if (!(extension.equals("42r") || extension.equals("42m"))) {
			throw new IllegalArgumentException("'" + mModule + "' isn't a valid Genero executable file");
		}
	}
	
	// Turns off external entity resolution where the parser supports it
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities"
		};
		for (String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException exception) {
				// Feature not supported by this parser
			}
		}
	}
	
	/**
	 * Parser setup failure becomes RuntimeException and malformed XML becomes
	 * IllegalArgumentException, while read errors escape as IOException. Only the first EXECUTION
	 * child of the APPLICATION root is scanned. A repeated PATH or MODULE keeps the last value,
	 * and parameters are appended in document order.
	 */
	private void readXcf(File xcfFile, boolean skipParameters, boolean skipEnvironmentVariables) throws RuntimeException, IOException {
		Log.v("private void readXcf(xcfFile='", xcfFile, "', skipParameters='", skipParameters, "', skipEnvironment='", skipEnvironmentVariables, "')");

		DocumentBuilder builder;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(factory);
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException exception) {
			Log.e("[VM][CONNECTION] Unable to instantiate an XML parser");
            throw new RuntimeException("Unable to instantiate an XML parser");
		}
		
		Document document;
		try {
			document = builder.parse(xcfFile);
		} catch (SAXException exception) {
			throw new IllegalArgumentException("Invalid XCF file");
		}
		
		Element rootElement = document.getDocumentElement();
		if (!rootElement.getTagName().equals("APPLICATION")) {
			throw new IllegalArgumentException("Invalid XCF file. Root tag isn't APPLICATION");
		}

		Node node = rootElement.getFirstChild();
		Element executionElement = null;
		while (node != null) {
			if ((node.getNodeType() == Node.ELEMENT_NODE) && (((Element)node).getTagName().equals("EXECUTION"))) {
				executionElement = (Element)node;
				break;
			}
			node = node.getNextSibling();
		}
		if (executionElement == null) {
			throw new IllegalArgumentException("Invalid XCF file. EXECUTION tag is missing");
		}

		node = executionElement.getFirstChild();
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element)node;
				if (element.getTagName().equals("PATH")) {
					String xcfPath = element.getTextContent();
					// "./bin" or "../lib" is accepted; "bin" or "/data/app" is rejected.
					if (!xcfPath.startsWith(".")) {
						throw new IllegalArgumentException("Invalid XCF file. PATH_PARAM must refer be a relative directory (starting with '.')");
					}
					// Resolved against the descriptor's own folder, not the working directory:
					// /apps/demo.xcf with "./bin" gives /apps/./bin, unnormalised.
					mApplicationDir = new File(xcfFile.getParent(), xcfPath).getAbsolutePath();
				} else if (element.getTagName().equals("MODULE")) {
					mModule = element.getTextContent();
				} else if (!skipParameters && element.getTagName().equals("PARAMETERS")) {
					Node parameterNode = element.getFirstChild();
					while (parameterNode != null) {
						if (parameterNode.getNodeType() == Node.ELEMENT_NODE) {
							Element parameterElement = (Element)parameterNode;
							if (parameterElement.getTagName().equals("PARAMETER")) {
								mParameters.add(parameterElement.getTextContent());
							}
						}
						parameterNode = parameterNode.getNextSibling();
					}
				} else if (!skipEnvironmentVariables && element.getTagName().equals("ENVIRONMENT_VARIABLE")) {
					// Keyed by the Id attribute; a later element with the same Id replaces the
					// earlier value.
					mEnvironmentVariables.put(element.getAttribute("Id"), element.getTextContent());
				}
			}
			node = node.getNextSibling();
		}
	}
	
	public String getApplicationDirectory() {
		return mApplicationDir;
	}

	public Map<String, String> getEnvironmentVariables() {
		return mEnvironmentVariables;
	}

	public long getId() {
		return mId;
	}

	public String getModule() {
		return mModule;
	}

	public ArrayList<String> getParameters() {
		return mParameters;
	}
}
