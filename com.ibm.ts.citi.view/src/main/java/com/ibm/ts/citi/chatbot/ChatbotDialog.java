/*
 * Runs a resizable chat dialog that sends typed questions to a remote text-generation deployment
 * and shows the exchange in a read-only StyledText, with avatar images drawn inline. Enter or Send
 * calls handleUserInput. It reads the settings through XmlCommand, updates and writes back a
 * per-day usage count, and, while under the limit, echoes the message and schedules a Job. The Job
 * calls generateBotResponse off the UI thread. That method gets a cached bearer token from
 * getBearerToken, resolves the scoring URL once through getDeployment, posts the question with the
 * whole history folded in, and hands the reply back through asyncExec. conversationHistory is
 * shared between the UI thread and the job thread, and close disposes the two images created in
 * the constructor.
 */
package com.ibm.ts.citi.chatbot;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.xml.XmlCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ChatbotDialog extends Dialog {
	private StyledText chatHistory;
	private Text inputText;

	/**
	 * Both values come from ApiKeyUtil.decrypt when the dialog is constructed; API_KEY goes into
	 * the token request URL and SPACE_ID into the deployments query.
	 */
	private final String API_KEY = ApiKeyUtil
			.decrypt("soDR3F0q4RQUmMDxf8INyYUelK6iPOs9wOFz6h6H2tLuuJaGOJfM7sMdQWZ1chALrKaX49jGk7Vd7aGe");
	private final String SPACE_ID = ApiKeyUtil
			.decrypt("uvKEnVBnuzxKqda5YalQiO94yfX6Z7Nn75R+7kC1gJL+k+/lmfu4y0bNzqUPGZGnZDHhpw==");

	/**
	 * Settings key under which the usage string is read and written back.
	 */
	private final String ITDT_BUDDY_USAGE = "ITDT_BUDDY_USAGE";
	/**
	 * Checked with <= after the increment, so a stored count of 30 for today becomes 31 and that
	 * request is refused.
	 */
	private final int ITDT_MAX_USAGE_PER_DAY = 30;

	/**
	 * Both start empty and are filled by getDeployment; once both are non-empty, getDeployment
	 * returns without a request, so the lookup normally happens once per dialog instance.
	 */
	private String deploymentId = "";
	private String accessUrl = "";

	/**
	 * Expiration from the token response, compared against the current time in seconds; 0 forces a
	 * fetch on the first call.
	 */
	long tokenExpiration = 0;
	String bearerToken = "";

	private Image userImage;
	private Image assistImage;

	private Shell parentShell;
	private Button sendButton;

	Link disclaimer;

	/**
	 * User and assistant turns are appended and cleared on the UI thread while generateBotResponse
	 * iterates the list on the job thread; the copy-on-write list lets that loop run over a
	 * snapshot.
	 */
	private List<ConversationMessage> conversationHistory = new CopyOnWriteArrayList<>();

	/**
	 * One chat turn; generateBotResponse formats only the roles "user" and "assistant".
	 */
	private static class ConversationMessage {
		String role;
		String content;

		ConversationMessage(String role, String content) {
			this.role = role;
			this.content = content;
		}
	}

	/**
	 * The two avatar images are owned by the dialog and stay alive until close disposes them.
	 */
	public ChatbotDialog(Shell parentShell) {
		super(parentShell);

		this.parentShell = parentShell;

		userImage = new Image(parentShell.getDisplay(), CitiProperties.getImageDir() + "/user.png");
		assistImage = new Image(parentShell.getDisplay(), CitiProperties.getImageDir() + "/ibm-watsonx-assistant.png");

	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("ITDT Buddy");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		chatHistory = new StyledText(composite, SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		chatHistory.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		chatHistory.setText("Welcome to ITDT Buddy :-)\n\n");

		// Draws the image that addImage put in style.data; shifting y by event.ascent minus the
		// metrics ascent (the image height) puts the image's bottom on the text baseline.
		chatHistory.addPaintObjectListener(event -> {
			StyleRange style = event.style;
			Image image = (Image) style.data;
			if (!image.isDisposed()) {
				int x = event.x;
				int y = event.y + event.ascent - style.metrics.ascent;
				event.gc.drawImage(image, x, y);
			}
		});

		disclaimer = new Link(composite, SWT.WRAP);
		GridData newLabelGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Reserves three lines for the disclaimer before it gets any text, so the layout does not
		// jump after the first reply.
		newLabelGridData.heightHint = chatHistory.getLineHeight() * 3;
		disclaimer.setLayoutData(newLabelGridData);
		disclaimer.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// event.text carries the href of the clicked anchor, which is opened with the
				// system's associated program.
				Program.launch(event.text);
			}
		});

		inputText = new Text(composite, SWT.BORDER);
		inputText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		inputText.addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event event) {
				if (event.detail == SWT.TRAVERSE_RETURN) {
					handleUserInput();
					// Cancelling the traversal keeps Return from also activating the dialog's
					// default Close button.
					event.doit = false;
				}
			}
		});

		Composite composite2 = new Composite(composite, SWT.NONE);
		GridData c2GridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		c2GridData.heightHint = chatHistory.getLineHeight() * 2;
		composite2.setLayoutData(c2GridData);
		composite2.setLayout(new GridLayout(2, false));
		sendButton = new Button(composite2, SWT.PUSH);
		GridData sendButtonGridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		sendButton.setText("Send");
		sendButton.addListener(SWT.Selection, event -> handleUserInput());
		sendButton.setLayoutData(sendButtonGridData);

		Button clearHistoryButton = new Button(composite2, SWT.PUSH);
		clearHistoryButton.setText("Clear History");
		GridData clearButtonGridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		clearHistoryButton.setLayoutData(clearButtonGridData);
		clearHistoryButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Clearing the history means the next request carries no previous conversation;
				// the stored daily usage count is not touched.
				if (chatHistory != null && !chatHistory.isDisposed()) {
					chatHistory.setText("Welcome to ITDT Buddy :-)\n\n");
					conversationHistory.clear();
					inputText.setFocus();
				}
			}
		});

		
		composite2.layout();
		inputText.setFocus();

		return composite;
	}

	/**
	 * Turns the single character at offset into an image slot: GlyphMetrics with ascent = image
	 * height, descent 0 and width = image width make that character take the image's size, and the
	 * paint listener draws it. offset must point at an existing character, so callers pass the
	 * index of the last character just appended.
	 */
	static void addImage(StyledText styledText, Image image, int offset) {
		StyleRange style = new StyleRange();
		style.start = offset;
		style.length = 1;
		style.data = image;
		Rectangle rect = image.getBounds();
		style.metrics = new GlyphMetrics(rect.height, 0, rect.width);
		styledText.setStyleRange(style);
	}

	/**
	 * Runs on the UI thread; the settings read, the usage write and the limit check all happen
	 * before the input is looked at.
	 */
	private void handleUserInput() {
		XmlCommand command = new XmlCommand();
		DataBean configBean = new DataBean();
		DataBean contentBean = new DataBean();

		String METHOD_NAME = "getSettingsinformation";
		LoggerCommand.getInstance().execute("ALL", "ChatBot", METHOD_NAME,
				"(" + 1 + ") " + "Constructing configBean.");
		configBean.addValue("TYPE", "CONTENT-SETTINGS");
		configBean.addValue("DATABEAN_ID", "xml_Read");
		configBean.setValue("ACTION", 0, "READ");

		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", METHOD_NAME,
				"(" + 1 + ") " + "Constructing contentBean.");
		contentBean.addValue("DATABEAN_ID", "#HOME#" + "_SETTINGS");
		contentBean.setValue("TYPE", 0, "CONTENT-SETTINGS");


		// The write below reuses the same contentBean, so the settings just read are written back
		// together with the new usage entry.
		command.execute(configBean, contentBean);

		// Daily usage is stored in the settings as "dd-MM-yyyy <count>"
		int usageCounter = 0;
		// Only a numeric count matches. A missing or differently shaped entry leaves
		// usageCounter at 0, so it is written back as "<today> 0" and this press is not counted.
		String regex = "^\\d{2}-\\d{2}-\\d{4} \\d+$";
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String todayAsString = formatter.format(today);
		String usageInfo = (String) contentBean.getValue(ITDT_BUDDY_USAGE, 0);
		if (usageInfo != null && usageInfo.matches(regex)) {
			String[] values = usageInfo.split(" ");
			String lastUsageDate = values[0];
			usageCounter = Integer.parseInt(values[1]);
			// Any stored date other than today restarts the count, so "<yesterday> 12" is written
			// back as "<today> 1".
			if (todayAsString.compareTo(lastUsageDate) != 0) {
				usageCounter = 0;
			}
			usageCounter++;
		}
		DataBean cfgWriteBean = new DataBean();

		cfgWriteBean.addValue("TYPE", "CONTENT-SETTINGS");
		cfgWriteBean.addValue("DATABEAN_ID", "xml_WRITE");
		cfgWriteBean.setValue("ACTION", 0, "WRITE");
		contentBean.setValue(ITDT_BUDDY_USAGE, 0, todayAsString + " " + usageCounter);
		command.execute(cfgWriteBean, contentBean);

		if (usageCounter <= ITDT_MAX_USAGE_PER_DAY) {
			String userMessage = inputText.getText();
			if (!userMessage.isEmpty()) {
				conversationHistory.add(new ConversationMessage("user", userMessage));

				// The padding spaces give addImage a character to replace with the avatar. The
				// just-appended line is then right-aligned, justified and grayed, and " \n" closes
				// it.
				chatHistory.append("  " + userMessage + "  ");
				addImage(chatHistory, userImage, chatHistory.getText().length() - (1));
				chatHistory.setLineAlignment(chatHistory.getLineCount() - 1, 1, SWT.RIGHT);
				chatHistory.setLineJustify(chatHistory.getLineCount() - 1, 1, true);
				chatHistory.setLineBackground(chatHistory.getLineCount() - 1, 1,
						parentShell.getDisplay().getSystemColor(SWT.COLOR_GRAY));
				chatHistory.append(" " + "\n");

				chatHistory.setSelection(chatHistory.getText().length());
				inputText.setText("");

				// Blocks a second request while this one is in flight; both controls are
				// re-enabled in the asyncExec block.
				inputText.setEnabled(false);
				sendButton.setEnabled(false);

				Job job = new Job("Update UI Dialog") {
					@Override
					protected IStatus run(IProgressMonitor monitor) {

						// Display.getDefault is tried first, and the parent shell's display is
						// used only if that returns null.
						Display d = Display.getDefault();
						if (d == null) {
							d = parentShell.getDisplay();
						}

						// The HTTP calls in generateBotResponse run on this job thread. asyncExec
						// then queues the widget updates on the display thread.
						final String botResponse = generateBotResponse(userMessage);
						d.asyncExec(new Runnable() {
							@Override
							public void run() {
								// The dialog may have been closed while the request ran; returning
								// here avoids touching disposed widgets.
								if (chatHistory.isDisposed()) {
									return;
								}

								conversationHistory.add(new ConversationMessage("assistant", botResponse.trim()));

								// The image is attached to the second of these two spaces, putting
								// the avatar ahead of the reply text.
								chatHistory.append("  ");
								addImage(chatHistory, assistImage, chatHistory.getText().length() - (1));
								int txtLength = chatHistory.getText().length();
								chatHistory.append("  " + botResponse.trim() + "  ");
								chatHistory.append("\n");
								chatHistory.setSelection(chatHistory.getText().length());

								inputText.setEnabled(true);
								sendButton.setEnabled(true);
								inputText.setFocus();

								// An empty disclaimer means no reply has been shown yet, so the
								// text is set once, after the first answer.
								if (!(disclaimer.getText() != null && disclaimer.getText().length() != 0))
									disclaimer.setText(
											"Disclaimer: The answer is generated by AI and is intended to provide general information. "
													+ "For specific and accurate information, please refer to the <a href=\"https://www.ibm.com/support/pages/ibm-tape-device-drivers-and-diagnostic-tool-users-guide\">official ITDT documentation</a>.");

							}
						});

						return Status.OK_STATUS;
					}
				};
				job.schedule();
			}
		} else {
			// Over the limit, the avatar takes the last existing character and the notice is
			// appended; the input field keeps its text.
			addImage(chatHistory, assistImage, chatHistory.getText().length() - (1));
			chatHistory.append("\n" + "  " + "Daily limit for ITDT Chatbot reached." + "\n");
			return;
		}

	}

	/**
	 * Reuses the cached token until it is within 100 seconds of expiry. For example, with an
	 * expiration of 5000 and a current time of 4950, 4950 + 100 = 5050 > 5000 triggers a refresh.
	 * When the request fails it returns the previous token, which is empty before the first
	 * success.
	 */
	private String getBearerToken() {
		HttpURLConnection tokenConnection = null;
		BufferedReader tokenBuffer = null;
		StringBuffer jsonString = new StringBuffer();
		long secondsSince1970KahunaTime = System.currentTimeMillis() / 1000;

		if (secondsSince1970KahunaTime + 100 > tokenExpiration) {
				try {
					URL tokenUrl = new URL("https://iam.cloud.ibm.com/identity/token?" + "grant_type="
							+ "urn:ibm:params:oauth:grant-type:apikey&apikey=" + API_KEY);

					tokenConnection = (HttpURLConnection) tokenUrl.openConnection();
					tokenConnection.setDoInput(true);
					tokenConnection.setDoOutput(true);
					tokenConnection.setRequestMethod("POST");
					tokenConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					tokenConnection.setRequestProperty("Accept", "application/json");

					tokenBuffer = new BufferedReader(new InputStreamReader(tokenConnection.getInputStream()));
					String line;
					while ((line = tokenBuffer.readLine()) != null) {
						jsonString.append(line);
					}
				} catch (Exception e) {
					System.out.println("The URL is not valid.");
					// the message may contain the request URL, which carries the API key
					String message = e.getMessage();
					if (message != null && API_KEY != null && !API_KEY.isEmpty()) {
						message = message.replace(API_KEY, "***");
					}
					System.out.println(message);
					return bearerToken;
				} finally {
					if (tokenBuffer != null) {
						try {
							tokenBuffer.close();
						} catch (IOException t) {
							t.printStackTrace();
						}
					}
					if (tokenConnection != null) {
						tokenConnection.disconnect();
					}
				}

				// Parsing sits outside the try, so malformed or incomplete JSON throws to the
				// caller; both call paths sit inside generateBotResponse's try, whose catch leaves
				// the reply empty.
				javax.json.JsonReader reader = javax.json.Json.createReader(new StringReader(jsonString.toString()));
				JsonObject jsonObject = reader.readObject();
				reader.close();
				bearerToken = jsonObject.getString("access_token");
				tokenExpiration = jsonObject.getInt("expiration");
			}
		return bearerToken;
	}

	/**
	 * Runs on the job thread: token, then deployment lookup, then a single POST with the question
	 * and history in one user message, then the text of the first choice.
	 */
	private String generateBotResponse(String userMessage) {
		String result = "";
		HttpURLConnection tokenConnection = null;
		HttpURLConnection scoringConnection = null;
		BufferedReader tokenBuffer = null;
		BufferedReader scoringBuffer = null;

		try {

			String bearerToken = getBearerToken();
			getDeployment();
			URL scoringUrl = new URL(accessUrl);

			String iam_token = "Bearer " + bearerToken;

			scoringConnection = (HttpURLConnection) scoringUrl.openConnection();
			scoringConnection.setDoInput(true);
			scoringConnection.setDoOutput(true);
			// A connect timeout of 10 s and a read timeout of 20 s end in the catch below, so a
			// stalled service yields an empty reply instead of a hung job.
			scoringConnection.setConnectTimeout(10000);
			scoringConnection.setReadTimeout(20000);
			scoringConnection.setRequestMethod("POST");
			scoringConnection.setRequestProperty("Accept", "application/json");
			scoringConnection.setRequestProperty("Authorization", iam_token);
			scoringConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

			OutputStreamWriter writer = new OutputStreamWriter(scoringConnection.getOutputStream(), "UTF-8");

			// The current question was already added to the history before the job started. After
			// one exchange, asking Q2 sends "Current question: Q2 Previous conversation: User: Q1
			// Assistant: A1 User: Q2  Please prefer ITDT-GE related answer!".
			StringBuilder historyBuilder = new StringBuilder();
			if (!conversationHistory.isEmpty()) {
				historyBuilder.append(" Previous conversation: ");
				for (ConversationMessage msg : conversationHistory) {
					if (msg.role.equals("user")) {
						historyBuilder.append("User: ").append(msg.content).append(" ");
					} else if (msg.role.equals("assistant")) {
						historyBuilder.append("Assistant: ").append(msg.content).append(" ");
					}
				}
			}
			String messageContent = "Current question: " + userMessage + historyBuilder.toString()
					+ " Please prefer ITDT-GE related answer!";
		
			// The payload is built by string concatenation, so escapeJson must be applied to keep
			// quotes and line breaks in the text from ending the JSON string early.
			String payload = "{\"messages\":[{\"content\":\"" + escapeJson(messageContent) + "\",\"role\":\"user\"}]}";
			writer.write(payload);
			writer.close();

			scoringBuffer = new BufferedReader(new InputStreamReader(scoringConnection.getInputStream()));
			String lineScoring;

			StringBuffer jsonStringScoring = new StringBuffer();
			while ((lineScoring = scoringBuffer.readLine()) != null) {
				jsonStringScoring.append(lineScoring);
			}

			javax.json.JsonReader reader = javax.json.Json.createReader(new StringReader(jsonStringScoring.toString()));
			javax.json.JsonObject jsonObject = reader.readObject();
			reader.close();
			JsonArray choices = jsonObject.getJsonArray("choices");

			// result stays "" when there are no choices or an exception occurs. The caller then
			// shows an empty reply.
			if (choices != null && !choices.isEmpty()) {
				JsonObject firstChoice = choices.getJsonObject(0);

				JsonObject message = firstChoice.getJsonObject("message");

				// getString with a default returns "Default Value" when the message has no content
				// or the content is not a JSON string.
				String content = message.getString("content", "Default Value");
				System.out.println("Content: " + content);
				result = content;
			}
			System.out.println(jsonStringScoring);

		} catch (Exception e) {
			System.out.println("The URL is not valid.");
			System.out.println(e.getMessage());

		} finally {
			if (tokenConnection != null) {
				tokenConnection.disconnect();
			}
			if (tokenBuffer != null) {
				try {
					tokenBuffer.close();
				} catch (IOException t) {
					t.printStackTrace();
				}
			}
			if (scoringConnection != null) {
				scoringConnection.disconnect();
			}
			if (scoringBuffer != null) {
				try {
					scoringBuffer.close();
				} catch (IOException t) {
					t.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Replaces the standard buttons with one centered Close button; with OK_ID, pressing it goes
	 * through the JFace OK handling, which closes the dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		parent.setLayout(new GridLayout(1, false));
		Button closeButton = createButton(parent, IDialogConstants.OK_ID, "Close", true);
		GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
		closeButton.setLayoutData(gridData);
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		// The fixed size is applied after the default bounds are computed, so it overrides the
		// computed size.
		getShell().setSize(800, 650);
	}

	/**
	 * Standalone launcher: Dialog blocks in open until the dialog is closed, after which the host
	 * shell and display are disposed.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("ITDT Buddy");
		shell.setLayout(new GridLayout(1, false));

		ChatbotDialog dialog = new ChatbotDialog(shell);
		dialog.open();
		shell.dispose();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		display.dispose();
	}

	/**
	 * Lists deployments in the space and keeps the one whose modified_at sorts highest as a
	 * string, taking accessUrl from its first inference entry. A non-200 response or a failure
	 * leaves the fields empty, and new URL("") in generateBotResponse then throws, which ends in
	 * an empty reply.
	 */
	public void getDeployment() {
		String bearerToken = getBearerToken();
		String urlString = "https://us-south.ml.cloud.ibm.com/ml/v4/deployments" + "?space_id=" + SPACE_ID
				+ "&version=2024-09-02";

		String timeStamp = "";
		String lastTimeStamp = "";

		if (!deploymentId.isEmpty() && !accessUrl.isEmpty())
			return;
		else {

			HttpURLConnection conn = null;
			BufferedReader in = null;
			try {
				URL url = new URL(urlString);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Authorization", "Bearer " + bearerToken);

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String inputLine;
					StringBuilder response = new StringBuilder();

					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					in.close();

					javax.json.JsonReader reader = javax.json.Json.createReader(new StringReader(response.toString()));
					javax.json.JsonObject jsonObject = reader.readObject();
					reader.close();

					if (jsonObject.containsKey("resources")
							&& jsonObject.get("resources").getValueType() == JsonValue.ValueType.ARRAY) {
						JsonArray resources = jsonObject.getJsonArray("resources");

						// pick the most recently modified deployment
						for (int i = 0; i < resources.size(); i++) {
							javax.json.JsonObject current = resources.getJsonObject(i);
							if (current.containsKey("metadata")) {
								JsonObject metadata = current.getJsonObject("metadata");
								if (metadata.containsKey("modified_at") && metadata.containsKey("id")) {
									timeStamp = metadata.getString("modified_at");
									// The first entry with both fields always wins; a later entry
									// replaces it only when its modified_at compares greater,
									// which for timestamps of one fixed format is the newer one.
									if (lastTimeStamp.isEmpty() || timeStamp.compareTo(lastTimeStamp) > 0) {
										lastTimeStamp = timeStamp;
										this.deploymentId = metadata.getString("id");

										if (current.containsKey("entity")
												&& current.get("entity").getValueType() == JsonValue.ValueType.OBJECT
												&& current.getJsonObject("entity").containsKey("status")
												&& current.getJsonObject("entity").get("status")
														.getValueType() == JsonValue.ValueType.OBJECT
												&& current.getJsonObject("entity").getJsonObject("status")
														.containsKey("inference")
												&& current.getJsonObject("entity").getJsonObject("status")
														.get("inference").getValueType() == JsonValue.ValueType.ARRAY) {

											JsonArray inference = current.getJsonObject("entity")
													.getJsonObject("status").getJsonArray("inference");
											if (inference.size() > 0 && inference.getJsonObject(0).containsKey("url")) {
												accessUrl = inference.getJsonObject(0).getString("url");
												
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException t) {
						t.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Disposing the images here, before super.close, is why the paint listener checks isDisposed
	 * before drawing.
	 */
	@Override
	public boolean close() {
		if (userImage != null && !userImage.isDisposed()) {
			userImage.dispose();
		}
		if (assistImage != null && !assistImage.isDisposed()) {
			assistImage.dispose();
		}
		return super.close();
	}

	/**
	 * Null becomes an empty string. Backslashes are escaped first, so the backslashes added for
	 * quotes and control characters are not doubled; for example a"b becomes a\"b, not a\\"b.
	 */
	private String escapeJson(String text) {
		if (text == null)
			return "";
		return text.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("\t", "\\t");
	}
}
