/*
 * Parses a text command, one character at a time, into calls on a Handler that adds, updates and
 * removes nodes of a tree and sets their attributes. parse runs a state machine whose stack holds
 * what is expected next. Each state either appends the character to the shared token buffer, or
 * ends the token, switches states and, through continue, hands the same character to the new
 * state. A command starts with om or meta, lists operations in braces and ends at a newline after
 * its closing brace. The current node, node name and attribute name are kept in fields so the
 * helper methods can pass them to the Handler, and getError explains an ERROR result.
 */
package com.torberex.gma.client;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.android.Log;

import java.util.LinkedList;

public class Parser {
  /**
   * Initial capacity of each token buffer; StringBuilder grows past it for longer tokens.
   */
  private static final int TOKEN_BUFFER_LENGTH = 256;

  /**
   * Outcome of parse: FINISHED once a newline follows the command's closing brace, ERROR with a
   * message in getError, PENDING when the input runs out before either.
   */
  public enum ParseResult {
    ERROR, FINISHED, PENDING
  }

  /**
   * Keywords recognised by getTokenKeyword; each node operation accepts a short and a long
   * spelling.
   */
  private enum Keyword {
    OM, APPEND_NODE, UPDATE_NODE, REMOVE_NODE, META, UNKNOWN,
  }

  /**
   * The state on top of the stack gets the next character, and the states beneath it say what must
   * follow once it is done.
   */
  private enum State {
    SKIP_WHITE_SPACES,
    ENTER_BLOCK,
    LEAVE_BLOCK,
    APPEND_NODE_ID,
    REMOVE_NODE_ID,
    UPDATE_NODE_ID,
    COMMAND_NAME,
    COMMAND_ID,
    END_OF_COMMAND,
    OPERATION_NAME,
    NODE_NAME,
    NODE_ID,
    ATTRIBUTE_NAME,
    ATTRIBUTE_VALUE,
    ATTRIBUTE_VALUE_DATA,
    SPECIAL_CHAR,
    COMMAND_META,
    OPERATION_LIST,
    ATTRIBUTE_LIST,
    NODE_LIST
  }

  /**
   * The token lives on the instance and so survives between parse calls, while the state stack is
   * rebuilt in each call.
   */
  private StringBuilder mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
  private String mError = "";

  /**
   * Set before the quoted value is read, so setCurrentAttributeValue can look up the attribute
   * type.
   */
  private String mCurrentAttributeName = "";
  /**
   * Kept from the node name until the node id has been read and the node is created.
   */
  private String mCurrentNodeName = "";
  /**
   * Node the operations act on: the parent for an append, the target for an update, and the newly
   * created node while its attributes and children are read; set to null on each error.
   */
  private AbstractNode mCurrentNode = null;

  private Handler mNodeHandler = null;

  /**
   * Every change to the node tree goes through these callbacks; the parser builds no tree of its
   * own.
   */
  public interface Handler {
    // type is either an AbstractNode.NodeType or the node name as a String
    public AbstractNode addNode(AbstractNode parent, Object type, int refId);

    public AbstractNode getNode(int nodeId);

    public void removeNode(AbstractNode node);

    // attribute is either an AbstractNode.AttributeType or the attribute name as a String
    public void setNodeAttribute(AbstractNode node, Object attribute,
        final String value);
  }

  public Parser(Handler handler) {
    Log.v("public Parser(handler='", handler, "')");
    mNodeHandler = handler;
  }

  /**
   * Stops at the first error or at the newline that ends a command, so characters after that
   * newline are not read. For "om 1 {{rn 7}}\n" the states pass through COMMAND_ID, ENTER_BLOCK,
   * OPERATION_LIST, OPERATION_NAME, REMOVE_NODE_ID and LEAVE_BLOCK to END_OF_COMMAND, node 7 is
   * removed on the first '}', and FINISHED is returned at the newline.
   */
  public ParseResult parse(String content) {
    Log.v("public ParseResult parse(content='", content, "')");
    ParseResult result = ParseResult.PENDING;

    // This first COMMAND_NAME stays at the bottom of the stack under every later state.
    LinkedList<State> stack = new LinkedList<State>();
    stack.add(State.COMMAND_NAME);

    final int contentLength = content.length();
    int index = 0;

    // Work with a state automaton
    while (index != contentLength) {
      // index only advances at the end of the loop, so a branch ending in continue gives this same
      // character to the new top state.
      final char c = content.charAt(index);

      // Skip whitespace between tokens, except where it is significant
      if ((mToken.length() != 0)
          || ((c != ' ') && (c != '\\') && (c != '\n') && (c != '\r'))
          || (stack.getLast() == State.END_OF_COMMAND)
          || (stack.getLast() == State.ATTRIBUTE_VALUE_DATA)
          || (stack.getLast() == State.SPECIAL_CHAR)) {
        // Whitespace gets this far only when it ends a token or lies inside END_OF_COMMAND, a
        // quoted value or an escape.
        switch (stack.getLast()) {
          case COMMAND_NAME:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              // Only om and meta push a state. Any other keyword leaves COMMAND_NAME on top and is
              // reported as an error.
              switch (getTokenKeyword()) {
                case APPEND_NODE:
                  break;
                case UPDATE_NODE:
                  break;
                case REMOVE_NODE:
                  break;
                case META:
                  stack.addLast(State.COMMAND_META);
                  break;
                case OM:
                  stack.addLast(State.COMMAND_ID);
                  break;
                default:
                  break;
              }
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              // Only om and meta change the top state, so an unchanged top means another name; "an
              // 5" at the start fails here at index 2.
              if (stack.getLast() == State.COMMAND_NAME) {
                mError = "Parsing error in COMMAND_NAME: expecting om or meta at " + index;
                mCurrentNode = null;
                return ParseResult.ERROR;
              }
              continue; // Reprocess the current char in the new state
            }
            break;

          case COMMAND_ID:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              // The command id is read and discarded; the command body is a braced list of
              // operations.
              stack.set(stack.size() - 1, State.OPERATION_LIST);
              stack.addLast(State.ENTER_BLOCK);
              continue; // Reprocess the current char in the new state
            }
            break;

          case END_OF_COMMAND:
            // Any character other than a newline, including '\r', is ignored after the final
            // brace.
            if (c == '\n') {
              stack.removeLast();
              mCurrentNode = null;
              return ParseResult.FINISHED;
            }
            break;

          case OPERATION_LIST:
            // Each '{' starts one operation; the '}' that closes the list makes the command wait
            // for its newline.
            if (c == '{') {
              stack.addLast(State.OPERATION_NAME);
            } else if (c == '}') {
              stack.set(stack.size() - 1, State.END_OF_COMMAND);
            } else {
              mError = "Parsing error in OPERATION_LIST: expecting char '{' or '}' at " + index;
              mCurrentNode = null;
              return ParseResult.ERROR;
            }
            break;

          case OPERATION_NAME:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              // LEAVE_BLOCK goes under the argument state so the operation's '}' is expected after
              // its arguments. For om or an unknown name nothing is pushed, so the next non-space
              // character must be '}'.
              stack.set(stack.size() - 1, State.LEAVE_BLOCK);
              switch (getTokenKeyword()) {
                case APPEND_NODE:
                  stack.addLast(State.APPEND_NODE_ID);
                  break;
                case UPDATE_NODE:
                  stack.addLast(State.UPDATE_NODE_ID);
                  break;
                case REMOVE_NODE:
                  stack.addLast(State.REMOVE_NODE_ID);
                  break;
                case OM:
                  break;
                default:
                  break;
              }
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              continue; // Reprocess the current char in the new state
            }
            break;

          case APPEND_NODE_ID:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              // Appends go under the node found by this id. An empty or non-numeric token returns
              // ERROR.
              final Integer appendId = parseNodeId("APPEND_NODE_ID", index);
              if (appendId == null) {
                return ParseResult.ERROR;
              }
              // The node looked up by this id becomes the parent the appended node is added under.
              setCurrentNode(appendId);
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              // An append reads the node name, the node id, a braced attribute list and a braced
              // child list, as in "{an 5 label 12 {{text "hi"}} {}}".
              stack.set(stack.size() - 1, State.NODE_NAME);
              continue; // Reprocess the current char in the new state
            }
            break;

          case UPDATE_NODE_ID:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              final Integer updateId = parseNodeId("UPDATE_NODE_ID", index);
              if (updateId == null) {
                return ParseResult.ERROR;
              }
              setCurrentNode(updateId);
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              // An update reads only a braced attribute list for the node with that id, as in "{un
              // 5 {{text "x"}}}".
              stack.set(stack.size() - 1, State.ATTRIBUTE_LIST);
              stack.addLast(State.ENTER_BLOCK);
              continue; // Reprocess the current char in the new state
            }
            break;

          case REMOVE_NODE_ID:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              final Integer removeId = parseNodeId("REMOVE_NODE_ID", index);
              if (removeId == null) {
                return ParseResult.ERROR;
              }
              // The node is removed at once, before the operation's closing '}' is checked;
              // popping leaves that LEAVE_BLOCK on top.
              final AbstractNode node = mNodeHandler.getNode(removeId);
              mNodeHandler.removeNode(node);
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              stack.removeLast();
              continue; // Reprocess the current char in the new state
            }
            break;

          case NODE_NAME:
            // Node names may also contain '_', unlike the other tokens.
            if ((Character.isLetterOrDigit(c)) || (c == '_')) {
              mToken.append(c);
            } else {
              setCurrentNodeName(mToken.toString());
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              stack.set(stack.size() - 1, State.NODE_ID);
              continue; // Reprocess the current char in the new state
            }
            break;

          case NODE_ID:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              // The node exists before its attributes are read, so the attribute calls and the
              // child appends reach it through mCurrentNode.
              newNode(mToken.toString());
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              // Pushed in reverse, so the input must give '{' attribute list '}' first and then
              // '{' children '}'.
              stack.set(stack.size() - 1, State.NODE_LIST);
              stack.addLast(State.ENTER_BLOCK);
              stack.addLast(State.ATTRIBUTE_LIST);
              stack.addLast(State.ENTER_BLOCK);
              continue; // Reprocess the current char in the new state
            }
            break;

          case NODE_LIST:
            // Each '{' starts a child parsed like an appended node under the current one, and the
            // LEAVE_BLOCK beneath it takes that child's closing '}'.
            if (c == '{') {
              stack.addLast(State.LEAVE_BLOCK);
              stack.addLast(State.NODE_NAME);
            } else if (c == '}') {
              // Closing the child list moves mCurrentNode back to the parent, so later siblings
              // attach to it.
              endNode();
              stack.removeLast();
            } else {
              mError = "Parsing error in NODE_LIST: expecting char '{' or '}' at " + index;
              mCurrentNode = null;
              return ParseResult.ERROR;
            }
            break;

          case ATTRIBUTE_LIST:
            // '{' begins one entry such as {text "hi"}; the entry's end brings ATTRIBUTE_LIST back
            // on top, so entries repeat until a '}' closes the list.
            if (c == '{') {
              stack.set(stack.size() - 1, State.ATTRIBUTE_NAME);
            } else if (c == '}') {
              stack.removeLast();
            } else {
              mError = "Parsing error in ATTRIBUTE_NAME: expecting char '{' or '}' at " + index;
              mCurrentNode = null;
              return ParseResult.ERROR;
            }
            break;

          case ATTRIBUTE_NAME:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              setCurrentAttributeName(mToken.toString());
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              stack.set(stack.size() - 1, State.ATTRIBUTE_VALUE);
              continue; // Reprocess the current char in the new state
            }
            break;

          case ATTRIBUTE_VALUE:
            // Values must be quoted; {w 10} fails here at the '1'.
            if (c == '"') {
              stack.set(stack.size() - 1, State.ATTRIBUTE_VALUE_DATA);
            } else {
              mError = "Parsing error in ATTRIBUTE_VALUE: expecting char '\"' at " + index;
              mCurrentNode = null;
              return ParseResult.ERROR;
            }
            break;

          case ATTRIBUTE_VALUE_DATA:
            // Inside quotes every character, whitespace included, is kept, and a backslash sends
            // the next character to SPECIAL_CHAR.
            if (c == '\\') {
              stack.addLast(State.SPECIAL_CHAR);
            } else if (c == '"') {
              // The attribute is applied as soon as its closing quote is read.
              setCurrentAttributeValue(mToken.toString());
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              stack.set(stack.size() - 1, State.ATTRIBUTE_LIST);
              stack.addLast(State.LEAVE_BLOCK);
            } else {
              mToken.append(c);
            }
            break;

          // Turns the character after a backslash into its value, for example n into a newline,
          // then returns to the quoted value.
          case SPECIAL_CHAR: {
            if (c == 'n') {
              mToken.append('\n');
            } else if (c == 'r') {
              mToken.append('\r');
            } else if (c == 't') {
              mToken.append('\t');
            } else if (c == 'f') {
              mToken.append('\f');
            } else if (c == '"') {
              mToken.append('"');
            } else if (c == '\\') {
              mToken.append('\\');
            } else {
              mError = "Parsing error in SPECIAL_CHAR: expecting a special char in " + index;
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              mCurrentNode = null;
              return ParseResult.ERROR;
            }
            stack.removeLast();
          }
            break;

          case COMMAND_META:
            if (Character.isLetterOrDigit(c)) {
              mToken.append(c);
            } else {
              // Unlike the other token states, the ending character is consumed here and not
              // reprocessed, so NODE_ID starts with the next character.
              setCurrentNodeName(mToken.toString());
              mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
              stack.set(stack.size() - 1, State.NODE_ID);
            }
            break;

          case SKIP_WHITE_SPACES:
            if ((c != ' ') && (c != '\\') && (c != '\n')) {
              stack.removeLast();
            }
            break;

          // Expects the '{' that opens the block whose state lies just beneath it.
          case ENTER_BLOCK:
            if (c == '{') {
              stack.removeLast();
            } else {
              mError = "Parsing error in ENTER_BLOCK: expecting char '{' at " + index;
              mCurrentNode = null;
              return ParseResult.ERROR;
            }
            break;

          case LEAVE_BLOCK:
            if (c == '}') {
              stack.removeLast();
            } else {
              mError = "Parsing error in LEAVE_BLOCK: expecting char '}' at " + index;
              mCurrentNode = null;
              return ParseResult.ERROR;
            }
            break;

          default:
            break;
        }
      }
      index++;
    }

    // Reached only when the input ends before an error or the final newline; result is never
    // changed, so this is PENDING.
    return result;
  }

  /**
   * Reads the token as a node id. An empty or non-numeric token sets the error of that state,
   * starts a new token and gives null.
   */
  private Integer parseNodeId(final String state, final int index) {
    try {
      return Integer.parseInt(mToken.toString());
    } catch (NumberFormatException e) {
      mError = "Parsing error in " + state + ": expecting a node id at " + index;
      mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
      mCurrentNode = null;
      return null;
    }
  }

  /**
   * Matches the whole token exactly and case-sensitively, so "OM" or "appendnode" give UNKNOWN.
   */
  private Keyword getTokenKeyword() {
    final String token = mToken.toString();
    if (token.equals("om")) {
      return Keyword.OM;
    } else if ((token.equals("an")) || (token.equals("appendNode"))) {
      return Keyword.APPEND_NODE;
    } else if ((token.equals("un")) || (token.equals("updateNode"))) {
      return Keyword.UPDATE_NODE;
    } else if ((token.equals("rn")) || (token.equals("removeNode"))) {
      return Keyword.REMOVE_NODE;
    } else if (token.equals("meta")) {
      return Keyword.META;
    } else {
      return Keyword.UNKNOWN;
    }
  }

  private void setCurrentNode(final int idRef) {
    Log.v("private void setCurrentNode(idRef='", idRef, "')");
    mCurrentNode = mNodeHandler.getNode(idRef);
  }

  private void setCurrentNodeName(final String name) {
    Log.v("private void setCurrentNodeName(name='", name, "')");
    mCurrentNodeName = name;
  }

  private void newNode(final String nodeIdText) {
    AbstractNode newNode = null;

    final int newId;

    // An empty id, as in "label {", becomes -1000000; a non-empty token that is not a number makes
    // parseInt throw NumberFormatException, which parse does not catch.
    if (!nodeIdText.isEmpty())
      newId = Integer.parseInt(nodeIdText);
    else
      newId = -1000000;

    // Known names reach the Handler as a NodeType, while unknown ones are logged and passed as the
    // raw name.
    final AbstractNode.NodeType type = AbstractNode.NodeType.fromDvmName(mCurrentNodeName);
    if (type == AbstractNode.NodeType.UNKNOWN) {
      Log.w("[CLIENT] The node '" + mCurrentNodeName + "' is unknown");
      newNode = mNodeHandler.addNode(mCurrentNode, mCurrentNodeName, newId);
    } else {
      newNode = mNodeHandler.addNode(mCurrentNode, type, newId);
    }
    // The new node becomes current so its attributes and children are applied to it.
    mCurrentNode = newNode;
  }

  private void endNode() {
    Log.v("private void endNode()");
    // Called when a node's child list closes, moving back up one level.
    mCurrentNode = mCurrentNode.getParent();
  }

  public void setCurrentAttributeName(final String name) {
    Log.v("public void setCurrentAttributeName(name='", name, "')");
    mCurrentAttributeName = name;
  }

  private void setCurrentAttributeValue(final String value) {
    Log.v("private void setCurrentAttributeValue(value='", value, "')");

    // The attribute name read before the value is mapped to an AttributeType.
    final AbstractNode.AttributeType type =
        AbstractNode.AttributeType.fromDvmName(mCurrentAttributeName);
    if (type == AbstractNode.AttributeType.UNKNOWN) {
      Log.w("Node '" + mCurrentNodeName + "': The attribute '" + mCurrentAttributeName
          + "' is unknown");
      // An unknown attribute is passed to the Handler by its name.
      mNodeHandler.setNodeAttribute(mCurrentNode, mCurrentAttributeName, value);
    }

    mNodeHandler.setNodeAttribute(mCurrentNode, type, value);
  }

  /**
   * Holds the message of the latest error, naming the state and character index; it starts empty
   * and is only replaced by a later error.
   */
  public String getError() {
    return mError;
  }

}


// Local Variables:
// mode: java
// c-basic-offset: 2
// tab-width: 2
// End:
