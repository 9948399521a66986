/*
 * Stand-in for the SDK's script bundle (engagement.js, loaded from the app's assets and evaluated
 * as an ES module by bridge/QuickJsManager). It does the bundle's side of the bridge for real, in
 * a small way: boot fetches the user's nudges from the server named by the init options (through
 * the native fetch), an event forwarded by the app renders the first nudge whose trigger names it,
 * the guide/survey calls show, reset, close and list them, button actions are looked up from the
 * step's buttons and carried out (step navigation, links, named callbacks, dismiss/complete),
 * survey answers are kept per nudge, and what is shown and answered is tracked through the boot
 * integrations (IntegrationsBridge.track). Natives it uses: callNativeFunction/onNativeMessage,
 * nudgeServices.*, simulationActions.updateSimulationContext, onTestUserStateLoaded.
 */
globalThis.window = globalThis;

const state = {
  apiKey: null,
  serverUrl: '',
  language: null,
  themeMode: null,
  user: null,
  integrations: [],
  nudges: [],
  enabled: true,
  booted: false,
  loaded: false,
  pendingEvents: [], // events forwarded after boot but before its nudges arrived
  location: null,
  lifecycle: {}, // variantId -> { status: new|active|dismissed|completed, currentStep }
  shown: {}, // variantId -> { nudge, stepIndex }
  responses: {}, // variantId -> { blockId: answer }
  debug: false,
  bypassCustomThrottles: false,
};

// ---- native calls answered later through onNativeMessage ----
let nextRequestId = 1;
const pendingRequests = {};

function callNative(name, args) {
  return new Promise((resolve, reject) => {
    const id = String(nextRequestId++);
    pendingRequests[id] = { resolve, reject };
    callNativeFunction(name, id, JSON.stringify(args));
  });
}

globalThis.onNativeMessage = (message) => {
  const request = pendingRequests[message.id];
  if (!request) return false;
  delete pendingRequests[message.id];
  if (message.error) request.reject(new Error(message.error));
  else request.resolve(message.data == null ? null : JSON.parse(message.data));
  return true;
};

async function fetchJson(path, body) {
  const response = await callNative('fetch', {
    url: state.serverUrl + path,
    options: {
      method: body === undefined ? 'GET' : 'POST',
      body: body === undefined ? '' : JSON.stringify(body),
      headers: { Authorization: 'Api-Key ' + state.apiKey, Accept: 'application/json', 'Content-Type': 'application/json' },
    },
  });
  if (!response || !response.ok) throw new Error('Request to ' + path + ' failed: ' + (response && response.status));
  return JSON.parse(response.data);
}

// ---- nudges ----
const NUDGES_PATH = '/engine/v1/nudges';

async function loadNudges() {
  const platform = JSON.parse(nudgeServices.enrichUser());
  const answer = await fetchJson(NUDGES_PATH, { user: state.user, platform, language: state.language });
  state.nudges = answer.nudges || [];
  state.loaded = true;
  for (const nudge of state.nudges) {
    if (!state.lifecycle[nudge.variantId]) state.lifecycle[nudge.variantId] = { status: 'new', currentStep: 0 };
  }
  onTestUserStateLoaded(Boolean(answer.testUser));
  if (state.debug) publishSimulation(); // a debug session started before the nudges arrived
  return state.nudges.length;
}

function findNudge(key) {
  return state.nudges.find((n) => n.flagKey === String(key) || String(n.variantId) === String(key));
}

function triggersOf(nudge) {
  return [].concat(nudge.triggerConfig || []);
}

function track(eventType, nudge, properties) {
  const event = {
    event_type: eventType,
    event_properties: Object.assign({ variantId: nudge.variantId, flagKey: nudge.flagKey, title: nudge.title }, properties || {}),
  };
  for (const integration of state.integrations) {
    try {
      integration.track(event);
    } catch (e) {
      console.error('Integration failed to track', eventType, e);
    }
  }
}

function render(nudge, stepIndex, force) {
  if (!force && !state.enabled) return false;
  if (stepIndex < 0 || stepIndex >= nudge.steps.length) return false;
  state.shown[nudge.variantId] = { nudge, stepIndex };
  state.lifecycle[nudge.variantId] = { status: 'active', currentStep: stepIndex };
  const rendered = nudgeServices.renderNudge(JSON.stringify({
    nudge,
    stepIndex,
    theme: { mode: state.themeMode || nudgeServices.getDefaultUIMode() },
    surveyResponses: state.responses[nudge.variantId] || {},
  }));
  if (rendered) track('Nudge Step Viewed', nudge, { stepIndex });
  return rendered;
}

function close(variantId) {
  const entry = state.shown[variantId];
  if (!entry) return false;
  delete state.shown[variantId];
  return nudgeServices.closeStep(JSON.stringify(entry.nudge), entry.stepIndex);
}

function finish(nudge, status) {
  const current = state.lifecycle[nudge.variantId] || { currentStep: 0 };
  state.lifecycle[nudge.variantId] = { status, currentStep: current.currentStep };
  close(nudge.variantId);
  track(status === 'completed' ? 'Nudge Completed' : 'Nudge Dismissed', nudge, { stepIndex: current.currentStep });
  return true;
}

function isFinished(nudge) {
  const status = (state.lifecycle[nudge.variantId] || {}).status;
  return status === 'dismissed' || status === 'completed';
}

// ---- button actions ----
function responseValues(responses) {
  return Object.values(responses || {}).map((r) => (r && typeof r === 'object' && 'value' in r ? r.value : r));
}

function conditionHolds(condition, responses) {
  return responseValues(responses).some((value) => {
    switch (condition.operator) {
      case 'eq': return value === condition.operand;
      case 'neq': return value !== condition.operand;
      case 'gt': return value > condition.operand;
      case 'lt': return value < condition.operand;
      default: return false;
    }
  });
}

function buttonAction(step, meta, responses, nextStepIndex) {
  meta = meta || {};
  for (const conditional of meta.conditionalActions || []) {
    if (conditionHolds(conditional, responses)) return conditional.action;
  }
  const action = meta.action || meta.actions || meta.defaultAction || meta.defaultActions;
  if (action) return action;
  return nextStepIndex !== undefined && nextStepIndex !== null ? { type: 'go_to_step', value: nextStepIndex } : { type: 'dismiss' };
}

function stepIndexFor(nudge, value) {
  const byId = nudge.steps.findIndex((s) => s.id === value);
  return byId >= 0 ? byId : value;
}

function runAction(nudge, stepIndex, action) {
  switch (action.type) {
    case 'dismiss':
    case 'snooze':
      return finish(nudge, 'dismissed');
    case 'complete':
      return finish(nudge, 'completed');
    case 'step_forward':
      return stepIndex + 1 < nudge.steps.length ? render(nudge, stepIndex + 1) : finish(nudge, 'completed');
    case 'step_back':
      return render(nudge, Math.max(0, stepIndex - 1));
    case 'go_to_step':
      return render(nudge, stepIndexFor(nudge, action.value));
    case 'stay_on_step':
    case 'no_action':
    case 'use_conditional_logic':
      return true;
    case 'link':
      return linkExecutable(engagement._, action, false);
    case 'callback': {
      const callback = globalThis[action.value];
      if (typeof callback !== 'function') return false;
      callback();
      return true;
    }
    case 'nudge': {
      const other = findNudge(action.value);
      return other ? render(other, 0) : false;
    }
    case 'app_review':
      return nudgeServices.appReviewExecutable(JSON.stringify(action));
    case 'click':
      return nudgeServices.clickElement(action.value);
    case 'action_sequence':
      for (const effect of action.effects || []) runAction(nudge, stepIndex, effect);
      return runAction(nudge, stepIndex, action.navigation);
    default:
      console.warn('Unknown action', JSON.stringify(action));
      return false;
  }
}

function linkExecutable(context, action, force) {
  if (!state.enabled && !force) return false;
  return nudgeServices.linkExecutable(JSON.stringify(action), false);
}

// ---- debug session ----
function publishSimulation() {
  const entry = Object.values(state.shown)[0];
  const nudge = entry ? entry.nudge : state.nudges[0];
  if (!nudge) return false;
  return simulationActions.updateSimulationContext(JSON.stringify({
    simulatedNudge: nudge,
    currentStepIndex: entry ? entry.stepIndex : 0,
    passesCooldown: true,
    passesSnoozedConditions: !isFinished(nudge),
    passesPageTargeting: true,
    passesPinnedElement: true,
    shouldTemporarilyHide: false,
    passesTriggerMatch: Boolean(entry),
    passesClickedElement: true,
    isAnchorableStep: true,
    passesCustomThrottles: true,
    bypassCustomThrottles: state.bypassCustomThrottles,
    screen: state.location ? state.location.href : '',
    endUser: state.user ? { userId: state.user.user_id, deviceId: state.user.device_id, userProperties: state.user.user_properties || {} } : null,
  }));
}

// ---- what the native side calls ----
const engagement = {
  init(apiKey, options) {
    state.apiKey = apiKey;
    state.serverUrl = String((options && options.serverUrl) || '').replace(/\/+$/, '');
    state.language = (options && options.locale) || null;
    return true;
  },
  async boot(options) {
    state.user = options.user;
    state.integrations = options.integrations || [];
    state.booted = true;
    state.loaded = false;
    const count = await loadNudges();
    const pending = state.pendingEvents.splice(0);
    for (const event of pending) engagement.forwardEvent(event);
    return count;
  },
  forwardEvent(event) {
    if (!state.enabled || !state.booted) return false;
    if (!state.loaded) {
      state.pendingEvents.push(event);
      return false;
    }
    const nudge = state.nudges.find((n) => !isFinished(n) && !state.shown[n.variantId] &&
      triggersOf(n).some((t) => t.type === 'analytics_event' && t.data && t.data.event === event.event_type));
    return nudge ? render(nudge, (state.lifecycle[nudge.variantId] || {}).currentStep || 0) : false;
  },
  async refresh() {
    if (!state.enabled || !state.booted) return false;
    return loadNudges();
  },
  enable() {
    state.enabled = true;
    return true;
  },
  disable() {
    state.enabled = false;
    state.shown = {};
    return true;
  },
  shutdown() {
    state.enabled = false;
    state.booted = false;
    state.loaded = false;
    state.pendingEvents = [];
    state.user = null;
    state.integrations = [];
    state.nudges = [];
    state.shown = {};
    return true;
  },
  updateLanguage(language) {
    state.language = language;
    return language;
  },
  setThemeMode(mode) {
    state.themeMode = mode;
    return mode;
  },
  async _startNudgeDebug(options) {
    const variantId = options.nudge.variantId;
    if (!findNudge(variantId)) await loadNudges();
    const nudge = findNudge(variantId);
    return nudge ? render(nudge, 0, true) : false;
  },
  gs: {
    show(key, stepIndex) {
      const nudge = findNudge(key);
      return nudge ? render(nudge, stepIndex || 0) : false;
    },
    reset(key, stepIndex) {
      const nudge = findNudge(key);
      if (!nudge) return false;
      close(nudge.variantId);
      delete state.responses[nudge.variantId];
      state.lifecycle[nudge.variantId] = { status: 'new', currentStep: stepIndex || 0 };
      return true;
    },
    closeAll() {
      for (const variantId of Object.keys(state.shown)) close(variantId);
      return true;
    },
    list() {
      return state.nudges.map((n) => {
        const lifecycle = state.lifecycle[n.variantId] || { status: 'new', currentStep: 0 };
        return {
          variantId: n.variantId,
          id: n.variantId,
          title: n.title,
          status: lifecycle.status,
          step: lifecycle.currentStep,
          lifeCycleState: { currentStep: lifecycle.currentStep },
        };
      });
    },
    getAllGuidesAndSurveys() {
      return state.nudges.map((n) => {
        const lifecycle = state.lifecycle[n.variantId] || { status: 'new', currentStep: 0 };
        return {
          id: n.variantId,
          name: n.title,
          title: n.title,
          status: lifecycle.status,
          step: lifecycle.currentStep,
          state: { currentStep: lifecycle.currentStep },
        };
      });
    },
  },
  _: { services: { linkExecutable } },
};
window.engagement = engagement;

globalThis.nudgeActions = {
  closeNudge(nudge) {
    return finish(nudge, 'dismissed');
  },
  dismissNudge(nudge) {
    return finish(nudge, 'dismissed');
  },
  sendDirectedTrigger(nudge, payload) {
    const known = findNudge(nudge.variantId) || nudge;
    return isFinished(known) ? false : render(known, (state.lifecycle[known.variantId] || {}).currentStep || 0);
  },
  forceTriggerSingleNudge(nudge, payload) {
    return render(findNudge(nudge.variantId) || nudge, 0, true);
  },
  getButtonAction(step, meta, responses, nextStepIndex) {
    return JSON.stringify(buttonAction(step, meta, responses, nextStepIndex));
  },
  determineAction(...args) {
    const single = args.length === 1 && args[0] && args[0].step !== undefined ? args[0] : null;
    return single
      ? buttonAction(single.step, single.buttonMeta || single.meta, single.surveyResponses || single.responses, single.nextStepIndex)
      : buttonAction(...args);
  },
  execNudgeAction(variantId, action, meta) {
    const entry = state.shown[variantId];
    const nudge = entry ? entry.nudge : findNudge(variantId);
    if (!nudge) return false;
    const stepIndex = entry ? entry.stepIndex : 0;
    const chosen = action || buttonAction(nudge.steps[stepIndex], meta, state.responses[variantId]);
    track('Nudge Button Clicked', nudge, { stepIndex, label: meta && meta.label, action: chosen.type });
    return runAction(nudge, stepIndex, chosen);
  },
  handleLinkTap(variantId, stepIndex, url) {
    const nudge = findNudge(variantId);
    if (nudge) track('Nudge Link Tapped', nudge, { stepIndex, url });
    return url === undefined ? false : linkExecutable(engagement._, { type: 'link', value: url }, false);
  },
  updateSurveyResponse(variantId, response) {
    if (response === undefined) {
      delete state.responses[variantId];
      return true;
    }
    const responses = state.responses[variantId] || (state.responses[variantId] = {});
    responses[response.blockId] = response;
    const nudge = findNudge(variantId);
    if (nudge) track('Survey Question Answered', nudge, { blockId: response.blockId, response: JSON.stringify(response) });
    return true;
  },
  toggleBypassCustomThrottles() {
    state.bypassCustomThrottles = !state.bypassCustomThrottles;
    return publishSimulation();
  },
  async startDebugSessionBrowse() {
    state.debug = true;
    await callNative('showDebugToolbar', {});
    return publishSimulation();
  },
  async stopDebugSession() {
    state.debug = false;
    return callNative('hideDebugToolbar', {});
  },
  restartDebugSession() {
    return state.debug ? publishSimulation() : false;
  },
};

globalThis.locationActions = {
  setLocation(location) {
    state.location = location;
    return true;
  },
};

globalThis.viewHierarchyMutationActions = {
  publishViewHierarchyMutation() {
    return true;
  },
};
