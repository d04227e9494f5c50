/*
 * Reads a tile-server configuration into a TileUrls object. Under the root's "newTileURL" element,
 * each of six categories (vector, overlay, satellite, traffic, bicycle, panorama) becomes one
 * comma-joined string of its "url" texts. When newTileURL is missing, error information parsed
 * from the root is stored instead. getResult returns the object from the latest parse.
 */
package com.nhn.android.maps.opt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TileUrlParser extends XmlParseTask {

	/**
	 * A scratch buffer that is created again on each parse and emptied at the start of every
	 * joinUrls call.
	 */
	private StringBuilder urlBuilder = null;

	private TileUrls tileConfig = null;

	public TileUrlParser() {

	}

	@Override
	public void parseDocument(Document doc) {

		urlBuilder = new StringBuilder();
		tileConfig = new TileUrls();

		Element rootElement = doc.getDocumentElement();

		Element ntuElm = getChildElement(rootElement, "newTileURL");

		if (ntuElm != null) {

			Element vectorUrlElm = getChildElement(ntuElm, "vectorURL");
			tileConfig.newTileUrls.vectorUrl = joinUrls(vectorUrlElm);

			Element overlayUrlElm = getChildElement(ntuElm, "overlayURL");
			tileConfig.newTileUrls.overlayUrl = joinUrls(overlayUrlElm);

			Element satelliteUrlElm = getChildElement(ntuElm, "satelliteURL");
			tileConfig.newTileUrls.satelliteUrl = joinUrls(satelliteUrlElm);

			Element trafficUrlElm = getChildElement(ntuElm, "trafficURL");
			tileConfig.newTileUrls.trafficUrl = joinUrls(trafficUrlElm);

			Element bicycleUrlElm = getChildElement(ntuElm, "bicycleURL");
			tileConfig.newTileUrls.bicycleUrl = joinUrls(bicycleUrlElm);
			
			Element panoramaUrlElm = getChildElement(ntuElm, "panoramaURL");
			tileConfig.newTileUrls.panoramaUrl = joinUrls(panoramaUrlElm);

		} else {
			tileConfig.errInfo = XmlPlacemarkParser.ErrorParser.parseError(rootElement, this);
		}

	}

	@Override
	public Object getResult() {
		return tileConfig;
	}

	/**
	 * A missing category element gives an empty string. getElementsByTagName matches "url"
	 * elements at any depth under the parent, so two urls "a" and "b" give "a,b". Entries whose
	 * text is null are skipped.
	 */
	private String joinUrls(Element urlParent) {
		urlBuilder.setLength(0);

		if (urlParent != null) {
			NodeList urlInfoNodes = urlParent.getElementsByTagName("url");

			for (int i = 0; i < urlInfoNodes.getLength(); i++) {
				String tileUrl = getText((Element) urlInfoNodes.item(i));
				if (tileUrl != null) {
					if (i > 0)
						urlBuilder.append(",");

					urlBuilder.append(tileUrl);
				}
			}
		}

		return urlBuilder.toString();
	}

}
